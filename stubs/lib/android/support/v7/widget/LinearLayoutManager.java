package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support LinearLayoutManager: a vertical list (the only orientation the app
 * uses) of rows, one item per row (GridLayoutManager puts spanCount items in a row). Only rows
 * that meet the list's height are attached. The first attached row and its offset are the
 * anchor: scrolling moves the anchor and lays the rows out again, keeping the content within its
 * first and last item.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int mSpanCount = 1;
    private int mAnchorPos;
    private int mAnchorOffset;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Appcompat also lays out horizontal and reversed lists; this stub throws for them.
        if (orientation != VERTICAL || reverseLayout) {
            throw new UnsupportedOperationException("Only vertical, non-reversed lists are laid out");
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        fill(state.getItemCount());
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) return 0;
        mAnchorOffset -= dy;
        return dy - fill(state.getItemCount());
    }

    /** Brings the position to the top at once. */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Appcompat animates and stops once the item is in view.
        mAnchorPos = position;
        mAnchorOffset = 0;
        recyclerView.requestLayout();
    }

    // Lays out the rows that cover the list from the anchor; returns how far the content had to
    // be moved down (negative: up) to stay within its first and last row.
    private int fill(int count) {
        RecyclerView rv = mRecyclerView;
        rv.scrapAll();
        List<View[]> rows = new ArrayList<>();
        int shift = 0, top = 0;
        if (count > 0) {
            int height = getHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
            if (mAnchorPos >= count) {
                mAnchorPos = count - 1;
                mAnchorOffset = 0;
            }
            int first = mAnchorPos - mAnchorPos % mSpanCount, next = first;
            top = mAnchorOffset;
            int bottom = top;
            while (next < count && bottom < height) {
                View[] row = row(next, count);
                bottom += rowHeight(row);
                next += mSpanCount;
                if (rows.isEmpty() && bottom <= 0 && next < count) {
                    // Wholly above the top edge: its views go back to the pool for the rows below.
                    for (View v : row) rv.release(RecyclerView.holderOf(v));
                    top = bottom;
                    first = next;
                } else {
                    rows.add(row);
                }
            }
            if (bottom < height) {
                shift = height - bottom;
                top += shift;
                bottom = height;
            }
            while (top > 0 && first > 0) {
                first -= mSpanCount;
                rows.add(0, row(first, count));
                top -= rowHeight(rows.get(0));
            }
            if (top > 0) {
                shift -= top;
                bottom -= top;
                top = 0;
            }
            while (next < count && bottom < height) {
                rows.add(row(next, count));
                bottom += rowHeight(rows.get(rows.size() - 1));
                next += mSpanCount;
            }
            while (rows.size() > 1 && top + rowHeight(rows.get(0)) <= 0) {
                top += rowHeight(rows.get(0));
                for (View v : rows.remove(0)) rv.release(RecyclerView.holderOf(v));
                first += mSpanCount;
            }
            mAnchorPos = first;
            mAnchorOffset = top;
        } else {
            mAnchorPos = 0;
            mAnchorOffset = 0;
        }
        int y = rv.getPaddingTop() + top, cell = cellWidth();
        for (View[] row : rows) {
            for (int i = 0; i < row.length; i++) {
                View v = row[i];
                rv.attach(v);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                int x = rv.getPaddingLeft() + i * cell + lp.leftMargin, t = y + lp.topMargin;
                v.layout(x, t, x + v.getMeasuredWidth(), t + v.getMeasuredHeight());
            }
            y += rowHeight(row);
        }
        rv.clearScrap();
        return shift;
    }

    private int cellWidth() {
        return Math.max(0, (getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight()) / mSpanCount);
    }

    // Gets and measures the items of the row starting at pos.
    private View[] row(int pos, int count) {
        RecyclerView rv = mRecyclerView;
        View[] row = new View[Math.min(mSpanCount, count - pos)];
        for (int i = 0; i < row.length; i++) {
            View v = rv.mRecycler.getViewForPosition(pos + i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            int wMode = mSpanCount > 1 ? View.MeasureSpec.EXACTLY : rv.mWidthMode;
            int ws = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(cellWidth(), wMode),
                    lp.leftMargin + lp.rightMargin, lp.width);
            int used = rv.getPaddingTop() + rv.getPaddingBottom() + lp.topMargin + lp.bottomMargin, hs;
            if (lp.height >= 0 || !canScrollVertically()) {
                hs = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(getHeight(), rv.mHeightMode), used, lp.height);
            } else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT && rv.mHeightMode != View.MeasureSpec.UNSPECIFIED) {
                hs = View.MeasureSpec.makeMeasureSpec(Math.max(0, getHeight() - used), rv.mHeightMode);
            } else {
                hs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            v.measure(ws, hs);
            row[i] = v;
        }
        return row;
    }

    private static int rowHeight(View[] row) {
        int h = 0;
        for (View v : row) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            h = Math.max(h, v.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        return h;
    }
}
