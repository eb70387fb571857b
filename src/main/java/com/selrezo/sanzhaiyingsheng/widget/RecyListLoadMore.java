package com.selrezo.sanzhaiyingsheng.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.selrezo.sanzhaiyingsheng.R;

/**
 * The lists' load-more footer: loading, failed and no-more texts.
 */
public class RecyListLoadMore extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
