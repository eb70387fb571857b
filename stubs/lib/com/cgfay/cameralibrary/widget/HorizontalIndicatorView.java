/**
 * Stand-in for CainCamera's HorizontalIndicatorView: shows its labels side by side with the
 * selected one in white. The middle label starts selected; a swipe moves the selection by one
 * (left: next, right: previous) and a tap selects the label under it. Each change is reported.
 */
package com.cgfay.cameralibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class HorizontalIndicatorView extends View {

    public interface OnIndicatorListener {
        void onIndicatorChanged(int selectIndex);
    }

    private final List<String> mIndicators = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private OnIndicatorListener mListener;
    private int mSelected;
    private float mDownX;

    public HorizontalIndicatorView(Context context) {
        this(context, null);
    }

    public HorizontalIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIndicators(List<String> indicators) {
        mIndicators.clear();
        mIndicators.addAll(indicators);
        mSelected = mIndicators.size() / 2;
        invalidate();
    }

    public void addIndicatorListener(OnIndicatorListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mPaint.getTextSize() * 2.5f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mIndicators.size();
        float slot = (float) getWidth() / Math.max(count, 1);
        float baseline = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mSelected ? 0xFFFFFFFF : 0x99FFFFFF);
            mPaint.setFakeBoldText(i == mSelected);
            canvas.drawText(mIndicators.get(i), slot * (i + 0.5f), baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !mIndicators.isEmpty()) {
            float dx = event.getX() - mDownX;
            if (Math.abs(dx) > mTouchSlop) {
                select(mSelected + (dx < 0 ? 1 : -1));
            } else {
                select((int) (event.getX() * mIndicators.size() / Math.max(getWidth(), 1)));
            }
        }
        return true;
    }

    private void select(int index) {
        if (index < 0 || index >= mIndicators.size() || index == mSelected) {
            return;
        }
        mSelected = index;
        invalidate();
        if (mListener != null) {
            mListener.onIndicatorChanged(index);
        }
    }
}
