package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toolbar;

/**
 * Stand-in for the design library's CollapsingToolbarLayout: a FrameLayout that stays collapsed.
 * Its collapsed title is the title of the Toolbar inside it, so the collapsed title colour is
 * given to that Toolbar; the expanded title colour and the title gravity are only kept.
 */
public class CollapsingToolbarLayout extends FrameLayout {
    private int mExpandedTitleColor;
    private int mCollapsedTitleGravity;

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandedTitleColor(int color) {
        mExpandedTitleColor = color;
    }

    public void setCollapsedTitleTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) ((Toolbar) child).setTitleTextColor(color);
        }
    }

    public void setCollapsedTitleGravity(int gravity) {
        mCollapsedTitleGravity = gravity;
    }
}
