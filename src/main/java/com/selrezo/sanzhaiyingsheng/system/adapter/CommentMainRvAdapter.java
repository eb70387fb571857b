/*
 * Binds home-page comments into rows: name, text, like count, time, a Glide-loaded avatar and a
 * like icon chosen by whether the comment is liked. Taps on the like area go to the adapter's
 * item-child click listener, and the load-more callback does nothing.
 */
package com.selrezo.sanzhaiyingsheng.system.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.MainDataBean;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;

import java.util.List;

/**
 * 首页评论适配器
 *
 */
public class CommentMainRvAdapter extends BaseQuickAdapter<MainDataBean.DataBean.ListBean.CommentsBean, BaseViewHolder>
        implements BaseQuickAdapter.RequestLoadMoreListener {
    private final Context context;

    public CommentMainRvAdapter(int layoutResId, @Nullable List<MainDataBean.DataBean.ListBean.CommentsBean> data, Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MainDataBean.DataBean.ListBean.CommentsBean data) {
        try {
            // The like count is turned into a string first, because an int passed to setText would
            // be read as a string resource id.
            baseViewHolder
                    .setText(R.id.tv_comment_name, data.getNickname())
                    .setText(R.id.tv_comment_content, data.getComments())
                    .setText(R.id.tv_comment_like, data.getPraise() + "")
                    .setText(R.id.tv_comment_time, data.getCreated_at());
            ImageView ivHeadImg = baseViewHolder.getView(R.id.iv_head_img);
            ImageView ivCommentLike = baseViewHolder.getView(R.id.iv_comment_like);
            Glide.with(context).load(data.getHeadimg()).apply(CommonUtil.getHeadOptions()).into(ivHeadImg);

            //点赞
            baseViewHolder.addOnClickListener(R.id.ll_comment_like);

            // Both branches set the icon, so a recycled row never keeps the like state of the
            // comment it showed before.
            if (data.isIs_praise()) {
                ivCommentLike.setImageResource(R.mipmap.icon_fabulous_selected);
            } else {
                ivCommentLike.setImageResource(R.mipmap.icon_fabulous_formal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
