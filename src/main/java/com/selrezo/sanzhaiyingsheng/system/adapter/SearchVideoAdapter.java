/*
 * Binds video search results into rows: the nickname, creation time, praise and comment counts,
 * tag chips through TagVideoAdapter in a flow layout, the avatar, and the cover image. Any
 * exception is printed, and the row keeps the values set before the failure.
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
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class SearchVideoAdapter extends BaseQuickAdapter<SearchBean.DataBean.VideoBean,BaseViewHolder> {

    /**
     * Given to Glide as the load context for the avatar and the cover.
     */
    private final Context context;

    public SearchVideoAdapter(int layoutResId, @Nullable List<SearchBean.DataBean.VideoBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean.DataBean.VideoBean item) {
        try {
            helper.setText(R.id.tv_item_nickname,item.getNickname())
                    .setText(R.id.tv_item_time,item.getCreated_at())
                    .setText(R.id.tv_item_like,""+item.getPraises())
                    .setText(R.id.tv_item_comment,""+item.getFloating_num());
            ImageView ivHeadImg = helper.getView(R.id.iv_head_img);
            ImageView ivVideoBg = helper.getView(R.id.iv_video_bg);
            TagFlowLayout flowLayout = helper.getView(R.id.tag_flowlayout);
            // A new tag adapter is built on every bind; a null tag list gives zero chips, because
            // getCount returns 0 for it.
            TagVideoAdapter<SearchBean.DataBean.VideoBean.TagsBean> mTagAdapter = new TagVideoAdapter<>(mContext,item.getTags());
            flowLayout.setAdapter(mTagAdapter);
            Glide.with(context).load(item.getHeadimg()).apply(CommonUtil.getHeadOptions()).into(ivHeadImg);
            // The cover uses the general image options, while the avatar on the line above uses
            // the avatar options.
            Glide.with(context).load(item.getCover()).apply(CommonUtil.getOptions()).into(ivVideoBg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
