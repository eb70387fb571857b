package com.selrezo.sanzhaiyingsheng.bean;

/**
 * RxBus event for CommentListFragment: load ("getComment") or reload to the top
 * ("refreshComment") a work's comments.
 */
public class CommentViewBean {
    private final String resource_id;
    /**
     * type is compared with the two strings in the class comment. Any other value matches neither.
     */
    private final String type;

    public CommentViewBean(String resource_id, String type) {
        this.resource_id = resource_id;
        this.type = type;
    }

    public String getResource_id() {
        return resource_id;
    }

    public String getType() {
        return type;
    }
}
