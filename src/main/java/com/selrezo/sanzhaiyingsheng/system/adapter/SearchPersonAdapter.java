/*
 * Binds person search results into rows: the nickname, a fan label, the praise count, the
 * electricity value as plain text, and the avatar loaded through Glide with the avatar options.
 */
package com.selrezo.sanzhaiyingsheng.system.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.SearchBean;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;

import java.util.List;

public class SearchPersonAdapter extends BaseQuickAdapter<SearchBean.DataBean.PersonalBean,BaseViewHolder> {

    /**
     * Given to Glide as the load context for the avatar image.
     */
    private final Context context;

    public SearchPersonAdapter(int layoutResId, @Nullable List<SearchBean.DataBean.PersonalBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * The fan label shows the concerns count and the like label the praises count. A failure is
     * printed and the row keeps the values set before it.
     */
    @Override
    protected void convert(BaseViewHolder helper, SearchBean.DataBean.PersonalBean item) {
        try {
            // Numeric values are concatenated onto a string so that each is shown as text. The fan
            // count also carries its label prefix.
            helper.setText(R.id.tv_item_nickname,item.getNickname())
                    .setText(R.id.tv_item_fans,"粉丝："+item.getConcerns_num())
                    .setText(R.id.tv_item_like,""+item.getPraises())
                    .setText(R.id.tv_item_battery,""+item.getElectricity());
            ImageView ivHeadImg = helper.getView(R.id.iv_head_img);
            // Runs after the texts are set, so a failed avatar load still leaves the texts
            // showing.
            Glide.with(context).load(item.getHeadimg()).apply(CommonUtil.getHeadOptions()).into(ivHeadImg);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
