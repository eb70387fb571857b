/*
 * Binds a list of a user's posts. Each row shows the like count, the floating_num value in the
 * comment field, the creation time, the tags, a cover image and a video marker. Any exception
 * while binding is printed, and the row is left as far as binding got.
 */
package com.selrezo.sanzhaiyingsheng.system.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.OwnerListBean;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class OwnerListAdapter extends BaseQuickAdapter<OwnerListBean.DataBean.ListBean, BaseViewHolder> {

    private final Context context;

    public OwnerListAdapter(int layoutResId, @Nullable List<OwnerListBean.DataBean.ListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OwnerListBean.DataBean.ListBean item) {
        try {
            // The numbers are turned into text with + "", because an int passed to setText would
            // be read as a string resource id.
            helper.setText(R.id.tv_produc_like, item.getPraises() + "")
                    .setText(R.id.tv_produc_comment, item.getFloating_num() + "")
                    .setText(R.id.tv_produc_time, item.getCreated_at());

            ImageView bgIcon = helper.getView(R.id.iv_produc_bg);
            ImageView videoIcon = helper.getView(R.id.iv_produc_video);

            TagFlowLayout tagFlowLayout = helper.getView(R.id.tag_flowlayout);
            
            
            // Tags are set when the list is non-empty; otherwise a reused holder's earlier tags go.
            if (item.getTags() != null && item.getTags().size() > 0) {
                tagFlowLayout.setAdapter(new TagOwnerAdapter<>(mContext, item.getTags()));
            } else {
                tagFlowLayout.removeAllViews();
            }

            // Type 1 rows hide the video marker and every other type shows it; both branches set
            // it because the holder may be reused.
            if (item.getType() == 1) {
                videoIcon.setVisibility(View.GONE);
            } else {
                videoIcon.setVisibility(View.VISIBLE);
            }

            Glide.with(context).load(item.getCover()).apply(CommonUtil.getOptions()).into(bgIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
