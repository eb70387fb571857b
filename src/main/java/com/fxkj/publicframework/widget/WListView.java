/*
 * Paging is driven by one state field. onScroll moves it from load_over to loading and calls the
 * listener once; the caller then reports the outcome with setFootViewType, which also sets the
 * footer text. The next request can fire only while the state is load_over, so a caller that never
 * sets it back stops paging.
 */
package com.fxkj.publicframework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fxkj.publicframework.globalvariable.Constant;

/**
 * A ListView with a footer that tells the load state and asks for the next page when the
 * end is reached while more can be loaded. With setScroll(false) it shows all its rows
 * (for use inside a ScrollView).
 */
public class WListView extends ListView implements AbsListView.OnScrollListener {
    public interface onLoadMoreListener {
        void onLoadMore();
    }

    private final TextView footer;
    private Constant.FootViewType footViewType = Constant.FootViewType.load_over;
    private onLoadMoreListener loadMoreListener;
    private boolean scroll = true;

    public WListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        // The footer is added as not selectable, so it takes no clicks, but it still counts in
        // totalItemCount.
        addFooterView(footer, null, false);
        // The list listens to its own scrolling. A later setOnScrollListener from outside replaces
        // this listener and ends load-more.
        setOnScrollListener(this);
        setFootViewType(Constant.FootViewType.load_over);
    }

    public void setFootViewType(Constant.FootViewType type) {
        footViewType = type;
        switch (type) {
            case loading:
                footer.setText("加载中...");
                break;
            case no_more_data:
                footer.setText("没有更多数据了");
                break;
            case no_data:
                footer.setText("暂无数据");
                break;
            // load_over, and any other state, shows the pull-up-to-load-more text.
            default:
                footer.setText("上拉加载更多");
                break;
        }
    }

    public Constant.FootViewType getFootViewType() {
        return footViewType;
    }

    public void setLoadMoreListener(onLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!scroll) {
            // MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec.
            // AT_MOST with this size lets the list measure every row at full height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer. With 10 rows plus the footer the total is 11, so
        // first visible 6 with 5 visible reaches 11 and fires, while a list holding only the
        // footer never fires. Only the field changes here, so the footer keeps its old text until
        // setFootViewType is called.
        if (loadMoreListener != null && footViewType == Constant.FootViewType.load_over
                && totalItemCount > getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount) {
            footViewType = Constant.FootViewType.loading;
            loadMoreListener.onLoadMore();
        }
    }
}
