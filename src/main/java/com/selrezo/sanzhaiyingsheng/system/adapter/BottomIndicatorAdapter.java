/*
 * Binds each string of a fixed array into the indicator text view of its row.
 */
package com.selrezo.sanzhaiyingsheng.system.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrezo.sanzhaiyingsheng.R;

import java.util.Arrays;

/**
 * 底部滑动条适配器
 *
 */
public class BottomIndicatorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BottomIndicatorAdapter(int layoutResId, @Nullable String[] data) {
        // Arrays.asList needs a non-null array and returns a fixed-size list backed by it, so rows
        // cannot later be added or removed.
        super(layoutResId, Arrays.asList(data));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String str) {
        baseViewHolder.setText(R.id.tv_bottom_indicator,str);
    }
}
