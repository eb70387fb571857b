package com.selrezo.sanzhaiyingsheng.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical layout manager for a list inside another scrolling view.
 */
public class RvOutSideLayoutManager extends LinearLayoutManager {
    public RvOutSideLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Adds nothing to LinearLayoutManager; orientation and reverseLayout pass straight
        // through.
        super(context, orientation, reverseLayout);
    }
}
