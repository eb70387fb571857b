package com.selrezo.sanzhaiyingsheng.bean;

import android.view.View;

/**
 * RxBus event: a playing row hands its work id and its danmaku view to the feed.
 */
public class IDanmakuViewBean {
    /**
     * An int here but a String in ADanmakuViewBean.
     */
    private final int resource_id;
    /**
     * The event holds the row's view, so use it while that row is on screen.
     */
    private final View view;

    public IDanmakuViewBean(int resource_id, View view) {
        this.resource_id = resource_id;
        this.view = view;
    }

    public int getResource_id() {
        return resource_id;
    }

    public View getView() {
        return view;
    }
}
