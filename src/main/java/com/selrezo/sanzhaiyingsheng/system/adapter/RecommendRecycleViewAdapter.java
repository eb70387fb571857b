/*
 * Binds each recommended category to a row that shows only its category name. A failure while
 * binding is printed, and the row is left unset.
 */
package com.selrezo.sanzhaiyingsheng.system.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.RecommendTypeBean;

import java.util.List;

public class RecommendRecycleViewAdapter extends BaseQuickAdapter<RecommendTypeBean, BaseViewHolder> {

    private final Context context;

    public RecommendRecycleViewAdapter(int layoutResId, @Nullable List<RecommendTypeBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendTypeBean item) {
        try {
            // The name goes in as a CharSequence, so a null name shows as empty text.
            helper.setText(R.id.tv_item_recommend, item.getCategory_name());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
