/*
 * Snaps a linear list to one item per page with PagerSnapHelper and reports page events to the
 * listener. The last scroll delta is kept in mDrift, so a detached page can be reported with its
 * direction. A page counts as selected only when scrolling stops with one child on screen.
 */
package com.selrezo.sanzhaiyingsheng.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;

/**
 * Vertical pager: one item per screen, snapped; tells the listener when the first page is laid
 * out, when a page leaves and when a page is selected after a scroll ends.
 */
public class RvLinearLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mListener;
    private RecyclerView mRecyclerView;
    /**
     * The dy of the latest scroll; zero or positive counts as moving towards later items.
     */
    private int mDrift;

    public RvLinearLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Re-attaching the same view returns early, so the snap helper and the child listener are
        // not added twice.
        if (mRecyclerView == view) {
            return;
        }
        mRecyclerView = view;
        mSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // Fires when an attach leaves exactly one child, as when the first page has just
                // been laid out.
                if (mListener != null && getChildCount() == 1) {
                    mListener.onInitComplete();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                if (mListener != null) {
                    // Reports the leaving page's position, with the direction taken from the last
                    // scroll.
                    mListener.onPageRelease(mDrift >= 0, getPosition(child));
                }
            }
        });
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // A page is selected once the list has settled on it alone.
        if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null && getChildCount() == 1) {
            View view = mSnapHelper.findSnapView(this);
            if (view != null) {
                int position = getPosition(view);
                // The flag is true only for the last item, e.g. position 9 of 10 items.
                mListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }
}
