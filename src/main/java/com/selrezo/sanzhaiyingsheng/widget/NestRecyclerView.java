package com.selrezo.sanzhaiyingsheng.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The feed's list, one work per page, nested in the pull-to-refresh layout.
 */
public class NestRecyclerView extends RecyclerView {
    /**
     * Only the XML constructor exists, so this view must be inflated from a layout.
     */
    public NestRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
