/**
 * Stand-in for CainCamera's CainSurfaceView: a plain view in place of the camera preview. It draws
 * a dark box, reports taps, double taps and swipes, and shows a focus square where it was tapped.
 */
package com.cgfay.cameralibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class CainSurfaceView extends View {

    public interface OnTouchScroller {
        void swipeBack();

        void swipeFrontal();

        void swipeUpper(boolean leftDirection, float distanceRatio);

        void swipeDown(boolean leftDirection, float distanceRatio);
    }

    public interface OnMultiClickListener {
        void onSurfaceSingleClick(float x, float y);

        void onSurfaceDoubleClick(float x, float y);
    }

    private final Paint mFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mDetector;
    private OnTouchScroller mScroller;
    private OnMultiClickListener mClickListener;
    private float mTapX, mTapY;
    private boolean mFocusShown;

    public CainSurfaceView(Context context) {
        super(context);
        mFocusPaint.setStyle(Paint.Style.STROKE);
        mFocusPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mFocusPaint.setColor(Color.WHITE);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mTapX = e.getX();
                mTapY = e.getY();
                if (mClickListener != null) {
                    mClickListener.onSurfaceSingleClick(mTapX, mTapY);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mClickListener != null) {
                    mClickListener.onSurfaceDoubleClick(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScroller == null || e1 == null || Math.abs(dy) <= Math.abs(dx)) {
                    return false;
                }
                boolean left = e1.getX() < getWidth() / 2f;
                float ratio = Math.abs(dy) / Math.max(getHeight(), 1);
                if (dy > 0) {
                    mScroller.swipeUpper(left, ratio);
                } else {
                    mScroller.swipeDown(left, ratio);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (mScroller == null || Math.abs(vx) <= Math.abs(vy)) {
                    return false;
                }
                if (vx < 0) {
                    mScroller.swipeBack();
                } else {
                    mScroller.swipeFrontal();
                }
                return true;
            }
        });
    }

    public void addOnTouchScroller(OnTouchScroller scroller) {
        mScroller = scroller;
    }

    public void addMultiClickListener(OnMultiClickListener listener) {
        mClickListener = listener;
    }

    /** Shows a focus square at the last tap for 800 ms. */
    public void showFocusAnimation() {
        mFocusShown = true;
        invalidate();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mFocusShown = false;
                invalidate();
            }
        }, 800);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFF202020);
        if (mFocusShown) {
            float half = 36 * getResources().getDisplayMetrics().density;
            canvas.drawRect(mTapX - half, mTapY - half, mTapX + half, mTapY + half, mFocusPaint);
        }
    }
}
