/*
 * Sizes a FrameLayout so its content area keeps a set width-to-height ratio. setAspectRatio stores
 * the ratio and asks for a new layout only when the value changes. onMeasure keeps the width it is
 * offered, works out the height from it, and passes both sizes to FrameLayout as exact sizes.
 * Until a ratio above zero is set, measuring is left to FrameLayout unchanged.
 */
package com.selrezo.sanzhaiyingsheng.system.fragment;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {

    /**
     * A negative value means no ratio is set. setAspectRatio also accepts zero, but any value not
     * above zero leaves measuring to FrameLayout.
     */
    private double mTargetAspect = -1.0;


    public AspectFrameLayout(@NonNull Context context) {
        super(context);
    }

    public AspectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio < 0) {
            throw new IllegalArgumentException("ratio < 0");
        }
        if (mTargetAspect != aspectRatio) {
            mTargetAspect = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mTargetAspect > 0) {

            // Get the padding of the border background.
            int hPadding = getPaddingLeft() + getPaddingRight();
            int vPadding = getPaddingTop() + getPaddingBottom();

            // Keep the width and derive the height from the target aspect ratio if required.
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

            final int width = widthSize - hPadding;
            final int height = heightSize - vPadding;
            final double viewAspect = (double)width / (double)height;

            // Ratios within one percent of the target keep the offered sizes. For example, a
            // target of 2.0 with a 1000 by 600 content area gives a viewAspect of 1.667, and 2.0 /
            // 1.667 - 1 = 0.2, so the height becomes 1000 / 2.0 = 500 plus vertical padding.
            if (Math.abs(mTargetAspect / viewAspect - 1.0d) < 0.01d) {
                // No need to adjust size
            } else {
                widthSize = width + hPadding;
                heightSize = (int) (width / mTargetAspect) + vPadding;
            }

            // Both specs become EXACTLY whatever mode the parent gave, so FrameLayout measures its
            // children against the forced size.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
