package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for hongyangAndroid's TagFlowLayout: a FlowLayout showing the views of its TagAdapter. */
public class TagFlowLayout extends FlowLayout {
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the tags with the adapter's views; a null view is left out. */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            // Tags are added as they are, with no selection or click listener, unlike the library.
            if (tag != null) addView(tag);
        }
    }
}
