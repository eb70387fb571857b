/*
 * Imitates the support RecyclerView for vertical lists only. Its LayoutManager has no horizontal
 * scrolling hook. Adapter notifications reach every list that holds the adapter through
 * onDataChanged, which marks or renumbers the holders and lays the list out again with no item
 * animation, unlike the support class, whose default item animator animates changes and removals.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support RecyclerView: a ViewGroup whose LayoutManager lays out the item views
 * the Adapter creates and binds. Views that stay on screen are kept without binding again; views
 * that leave go to a pool by view type (unless their holder is not recyclable) and are bound
 * again for new positions. Scrolling (scrollBy, smoothScrollBy, a vertical touch drag) goes
 * through LayoutManager.scrollVerticallyBy and is reported to the OnScrollListeners and to
 * LayoutManager.onScrollStateChanged. smoothScroll* calls move at once, without animation.
 */
public class RecyclerView extends ViewGroup {
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int ALL = 0, CHANGE = 1, REMOVE = 2;

    final Recycler mRecycler = new Recycler();
    final State mState = new State();
    Adapter mAdapter;
    LayoutManager mLayout;
    PagerSnapHelper mSnapHelper;
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final List<OnChildAttachStateChangeListener> mAttachListeners = new ArrayList<>();
    private int mScrollState = SCROLL_STATE_IDLE;
    // Size and measure modes the LayoutManager lays out against.
    int mLayoutWidth, mLayoutHeight;
    int mWidthMode = MeasureSpec.EXACTLY, mHeightMode = MeasureSpec.EXACTLY;
    private boolean mInLayout;
    private VelocityTracker mVelocity;
    private float mDownY, mLastY;
    private final int mTouchSlop, mMinFling, mMaxFling;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.mViews.remove(this);
        removeItemViews();
        mAdapter = adapter;
        if (adapter != null) adapter.mViews.add(this);
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) return;
        removeItemViews();
        if (mLayout != null) {
            if (isAttachedToWindow()) mLayout.onDetachedFromWindow(this, mRecycler);
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
            if (isAttachedToWindow()) layout.onAttachedToWindow(this);
        }
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        mAttachListeners.add(listener);
    }

    /** The holder bound at this position among the attached item views, or null. */
    public ViewHolder findViewHolderForLayoutPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = holderOf(getChildAt(i));
            if (holder != null && holder.mPosition == position) return holder;
        }
        return null;
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout != null) mLayout.smoothScrollToPosition(this, mState, position);
    }

    @Override
    public void scrollBy(int x, int y) {
        // The x argument is ignored, and nothing moves unless the LayoutManager scrolls
        // vertically; the support class also scrolls horizontally when its LayoutManager allows
        // it.
        scrollByInternal(y);
    }

    public void smoothScrollBy(int dx, int dy) {
        // dx is ignored here too, whereas the support class would also scroll horizontally by dx
        // when its LayoutManager can.
        if (dy == 0 || mLayout == null || !mLayout.canScrollVertically()) return;
        setScrollState(SCROLL_STATE_SETTLING);
        scrollByInternal(dy);
        setScrollState(SCROLL_STATE_IDLE);
    }

    private void scrollByInternal(int dy) {
        if (dy == 0 || mLayout == null || mAdapter == null || !mLayout.canScrollVertically()) return;
        int consumed;
        mInLayout = true;
        try {
            consumed = mLayout.scrollVerticallyBy(dy, mRecycler, mState);
        } finally {
            mInLayout = false;
        }
        if (consumed == 0) return;
        invalidate();
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrolled(this, 0, consumed);
    }

    private void setScrollState(int state) {
        if (state == mScrollState) return;
        mScrollState = state;
        if (mLayout != null) mLayout.onScrollStateChanged(state);
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrollStateChanged(this, state);
    }

    /** Lets SwipeRefreshLayout and other parents know whether the list can move further. */
    @Override
    public boolean canScrollVertically(int direction) {
        int n = getChildCount();
        if (n == 0 || mLayout == null || mAdapter == null || !mLayout.canScrollVertically()) return false;
        if (direction < 0) {
            View first = getChildAt(0);
            return holderOf(first).mPosition > 0 || first.getTop() < getPaddingTop();
        }
        View last = getChildAt(n - 1);
        return holderOf(last).mPosition < mAdapter.getItemCount() - 1 || last.getBottom() > getHeight() - getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return mLayout != null && mLayout.canScrollVertically() && drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLayout == null || !mLayout.canScrollVertically()) return super.onTouchEvent(e);
        drag(e);
        return true;
    }

    // Follows a vertical drag and ends it with a fling to the snap helper, if any; true while dragging.
    private boolean drag(MotionEvent e) {
        if (mVelocity == null) mVelocity = VelocityTracker.obtain();
        mVelocity.addMovement(e);
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING && Math.abs(y - mDownY) > mTouchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                    ViewParent parent = getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                }
                int dy = (int) (mLastY - y);
                if (mScrollState == SCROLL_STATE_DRAGGING && dy != 0) {
                    scrollByInternal(dy);
                    mLastY -= dy;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    mVelocity.computeCurrentVelocity(1000, mMaxFling);
                    int vy = (int) -mVelocity.getYVelocity();
                    boolean fling = e.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(vy) >= mMinFling;
                    // A fling that the snap helper does not take only ends the drag, so the list
                    // stops where the finger left it; the support class keeps scrolling with the
                    // fling's momentum.
                    if (!(fling && mSnapHelper != null && mSnapHelper.onFling(vy))) setScrollState(SCROLL_STATE_IDLE);
                }
                mVelocity.recycle();
                mVelocity = null;
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLayout != null) mLayout.onAttachedToWindow(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLayout != null) mLayout.onDetachedFromWindow(this, mRecycler);
    }

    @Override
    public void requestLayout() {
        // Binding and measuring items during a layout or scroll pass must not start another pass.
        if (!mInLayout) super.requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int wMode = MeasureSpec.getMode(widthSpec), hMode = MeasureSpec.getMode(heightSpec);
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        int padW = getPaddingLeft() + getPaddingRight(), padH = getPaddingTop() + getPaddingBottom();
        mWidthMode = wMode;
        mHeightMode = hMode;
        if (mLayout == null || mAdapter == null || (wMode == MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY)) {
            setMeasuredDimension(size(wMode, w, padW), size(hMode, h, padH));
            return;
        }
        // Wrap content: lay the items out now against the space offered and measure around them.
        mLayoutWidth = wMode == MeasureSpec.UNSPECIFIED ? 0 : w;
        mLayoutHeight = hMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE / 4 : h;
        layoutItems();
        int right = padW, bottom = padH;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            right = Math.max(right, child.getRight() + lp.rightMargin + getPaddingRight());
            bottom = Math.max(bottom, child.getBottom() + lp.bottomMargin + getPaddingBottom());
        }
        setMeasuredDimension(size(wMode, w, right), size(hMode, h, bottom));
    }

    private static int size(int mode, int size, int wanted) {
        return mode == MeasureSpec.EXACTLY ? size : mode == MeasureSpec.AT_MOST ? Math.min(size, wanted) : wanted;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mLayoutWidth = r - l;
        mLayoutHeight = b - t;
        layoutItems();
    }

    private void layoutItems() {
        if (mLayout == null || mAdapter == null) return;
        mInLayout = true;
        try {
            mLayout.onLayoutChildren(mRecycler, mState);
        } finally {
            mInLayout = false;
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    static ViewHolder holderOf(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    // Adapter changes: marks the holders to bind again or moves their positions, then lays out again.
    void onDataChanged(int kind, int start, int count) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder h = holderOf(getChildAt(i));
            int p = h.mPosition;
            if (kind == ALL || (kind == CHANGE && p >= start && p < start + count)) {
                h.mNeedsBind = true;
            } else if (kind == REMOVE && p >= start) {
                h.mPosition = p >= start + count ? p - count : NO_POSITION;
            }
        }
        requestLayout();
        invalidate();
    }

    private void removeItemViews() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            ViewHolder h = holderOf(child);
            removeViewAt(i);
            if (h != null && h.mAttached) {
                h.mAttached = false;
                for (OnChildAttachStateChangeListener l : new ArrayList<>(mAttachListeners)) l.onChildViewDetachedFromWindow(child);
            }
        }
        mRecycler.mScrap.clear();
        mRecycler.mPool.clear();
    }

    // Detaches every item view into the scrap list at the start of a layout pass.
    void scrapAll() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            ViewHolder h = holderOf(getChildAt(i));
            detachViewFromParent(i);
            mRecycler.mScrap.add(h);
        }
    }

    // Puts an item view back (from scrap) or adds it (new or pooled) at the end of the children.
    void attach(View view) {
        ViewHolder h = holderOf(view);
        if (h.mAttached) {
            attachViewToParent(view, -1, view.getLayoutParams());
            return;
        }
        addViewInLayout(view, -1, view.getLayoutParams(), true);
        h.mAttached = true;
        for (OnChildAttachStateChangeListener l : new ArrayList<>(mAttachListeners)) l.onChildViewAttachedToWindow(view);
    }

    // Takes a detached or unattached item view out of the list and pools it if it may be reused.
    void release(ViewHolder h) {
        if (h.mAttached) {
            h.mAttached = false;
            removeDetachedView(h.itemView, false);
            for (OnChildAttachStateChangeListener l : new ArrayList<>(mAttachListeners)) l.onChildViewDetachedFromWindow(h.itemView);
        }
        if (!h.mRecyclable) return;
        h.mPosition = NO_POSITION;
        List<ViewHolder> pool = mRecycler.mPool.get(h.mItemViewType);
        if (pool == null) mRecycler.mPool.put(h.mItemViewType, pool = new ArrayList<>());
        pool.add(h);
    }

    // Releases the views a layout pass did not use again.
    void clearScrap() {
        List<ViewHolder> scrap = new ArrayList<>(mRecycler.mScrap);
        mRecycler.mScrap.clear();
        for (ViewHolder h : scrap) release(h);
    }

    /** Gives the LayoutManager the view for a position: kept, pooled or new, bound when needed. */
    public final class Recycler {
        final List<ViewHolder> mScrap = new ArrayList<>();
        final SparseArray<List<ViewHolder>> mPool = new SparseArray<>();

        @SuppressWarnings("unchecked")
        public View getViewForPosition(int position) {
            int type = mAdapter.getItemViewType(position);
            ViewHolder h = null;
            for (int i = 0; i < mScrap.size() && h == null; i++) {
                ViewHolder s = mScrap.get(i);
                if (s.mPosition == position && s.mItemViewType == type) h = mScrap.remove(i);
            }
            List<ViewHolder> pool = mPool.get(type);
            if (h == null && pool != null && !pool.isEmpty()) h = pool.remove(pool.size() - 1);
            if (h == null) {
                h = mAdapter.onCreateViewHolder(RecyclerView.this, type);
                h.mItemViewType = type;
            }
            if (h.mPosition != position || h.mNeedsBind) {
                h.mPosition = position;
                h.mNeedsBind = false;
                mAdapter.onBindViewHolder(h, position);
            }
            ViewGroup.LayoutParams lp = h.itemView.getLayoutParams();
            if (!(lp instanceof LayoutParams)) {
                LayoutParams rlp = lp == null ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) : new LayoutParams(lp);
                if (lp instanceof MarginLayoutParams) {
                    MarginLayoutParams m = (MarginLayoutParams) lp;
                    rlp.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
                }
                h.itemView.setLayoutParams(lp = rlp);
            }
            ((LayoutParams) lp).mViewHolder = h;
            return h.itemView;
        }
    }

    public class State {
        public int getItemCount() {
            return mAdapter == null ? 0 : mAdapter.getItemCount();
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;
        boolean mNeedsBind = true;
        boolean mAttached;
        boolean mRecyclable = true;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        public final void setIsRecyclable(boolean recyclable) {
            mRecyclable = recyclable;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> mViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** No stable ids (-1); the list does not read them. */
        public long getItemId(int position) {
            return -1;
        }

        public final void notifyDataSetChanged() {
            changed(ALL, 0, 0);
        }

        public final void notifyItemChanged(int position) {
            changed(CHANGE, position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            changed(CHANGE, positionStart, itemCount);
        }

        public final void notifyItemRemoved(int position) {
            changed(REMOVE, position, 1);
        }

        private void changed(int kind, int start, int count) {
            for (RecyclerView rv : new ArrayList<>(mViews)) rv.onDataChanged(kind, start, count);
        }
    }

    /**
     * Lays out and scrolls the item views. Hooks a subclass may override: onAttachedToWindow,
     * onDetachedFromWindow, onLayoutChildren, canScrollVertically, scrollVerticallyBy,
     * smoothScrollToPosition and onScrollStateChanged; the list calls each of them.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public void onAttachedToWindow(RecyclerView view) {}

        public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {}

        public void onLayoutChildren(Recycler recycler, State state) {}

        public boolean canScrollVertically() {
            return false;
        }

        /** Moves the content by dy (positive: towards later items); returns the distance moved. */
        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            return 0;
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {}

        public void onScrollStateChanged(int state) {}

        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView == null ? null : mRecyclerView.getChildAt(index);
        }

        /** The adapter position the item view is bound to. */
        public int getPosition(View view) {
            return holderOf(view).mPosition;
        }

        public int getItemCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.mState.getItemCount();
        }

        public int getWidth() {
            return mRecyclerView == null ? 0 : mRecyclerView.mLayoutWidth;
        }

        public int getHeight() {
            return mRecyclerView == null ? 0 : mRecyclerView.mLayoutHeight;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}
    }

    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);

        void onChildViewDetachedFromWindow(View view);
    }
}
