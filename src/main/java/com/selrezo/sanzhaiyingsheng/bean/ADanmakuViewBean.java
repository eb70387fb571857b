package com.selrezo.sanzhaiyingsheng.bean;

/**
 * RxBus event: a danmaku just sent for a work, to show at once.
 */
public class ADanmakuViewBean {
    private final String etContent;
    /**
     * The work id is a String here but an int in IDanmakuViewBean; convert before comparing.
     */
    private final String resource_id;

    public ADanmakuViewBean(String etContent, String resource_id) {
        this.etContent = etContent;
        this.resource_id = resource_id;
    }

    public String getEtContent() {
        return etContent;
    }

    public String getResource_id() {
        return resource_id;
    }
}
