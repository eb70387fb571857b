package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support GridLayoutManager: a vertical grid of spanCount equal columns. */
public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // Appcompat throws below 1; clamped here.
        mSpanCount = Math.max(1, spanCount);
    }
}
