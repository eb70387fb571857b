package android.support.v7.widget;

import android.view.View;

/**
 * Stand-in for the support PagerSnapHelper, for a paging LayoutManager: when a scroll ends the
 * item nearest the list's centre is centred, and a fling moves one item on in its direction.
 */
public class PagerSnapHelper {
    private RecyclerView mRecyclerView;
    private final RecyclerView.OnScrollListener mListener = new RecyclerView.OnScrollListener() {
        private boolean mScrolled;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                mScrolled = false;
                snap();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy != 0) mScrolled = true;
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) return;
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mListener);
            mRecyclerView.mSnapHelper = null;
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mListener);
            // Appcompat throws if the list already has a fling listener; here the last helper
            // attached replaces the earlier one.
            recyclerView.mSnapHelper = this;
            snap();
        }
    }

    /** The attached item whose centre is nearest the list's centre, or null. */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int d = Math.abs(distance(child));
            if (d < bestDistance) {
                bestDistance = d;
                best = child;
            }
        }
        return best;
    }

    // Called by the list when a drag ends fast enough: scrolls to the neighbouring item.
    boolean onFling(int velocityY) {
        RecyclerView rv = mRecyclerView;
        View snap = rv.mLayout == null ? null : findSnapView(rv.mLayout);
        if (snap == null) return false;
        int d = distance(snap);
        if (velocityY > 0 && d <= 0) d += snap.getHeight();
        if (velocityY < 0 && d >= 0) d -= snap.getHeight();
        if (d == 0) return false;
        rv.smoothScrollBy(0, d);
        return true;
    }

    private void snap() {
        RecyclerView rv = mRecyclerView;
        View snap = rv.mLayout == null ? null : findSnapView(rv.mLayout);
        if (snap != null) rv.smoothScrollBy(0, distance(snap));
    }

    // How far the child's centre lies below the list's centre.
    private int distance(View child) {
        RecyclerView rv = mRecyclerView;
        int space = rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
        // Vertical only; appcompat's helper also centres items along a horizontal list.
        return child.getTop() + child.getHeight() / 2 - (rv.getPaddingTop() + space / 2);
    }
}
