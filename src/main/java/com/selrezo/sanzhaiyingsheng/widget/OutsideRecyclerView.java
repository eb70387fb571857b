package com.selrezo.sanzhaiyingsheng.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A comment list inside a scrolling page (the detail page, a feed row).
 */
public class OutsideRecyclerView extends RecyclerView {
    /**
     * Only the XML constructor exists, so this view must be inflated from a layout.
     */
    public OutsideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
