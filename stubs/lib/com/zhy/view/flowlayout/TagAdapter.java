package com.zhy.view.flowlayout;

import android.view.View;
import java.util.List;

/** Stand-in for hongyangAndroid's TagAdapter: makes one tag view per item for a TagFlowLayout. */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * There is no notifyDataChanged here, unlike the library's TagAdapter.
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
