/*
 * Binds comment-list entries into rows with the same fields as the home-page comment adapter,
 * differing only in the like icons shown. Taps on the like area reach the item-child click
 * listener, and the load-more callback is empty.
 */
package com.selrezo.sanzhaiyingsheng.system.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.CommentBean;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;

import java.util.List;

/**
 * 评论列表适配器
 *
 */
public class CommentRvAdapter extends BaseQuickAdapter<CommentBean.DataBean.ListBean, BaseViewHolder>
        implements BaseQuickAdapter.RequestLoadMoreListener {
    private final Context context;

    public CommentRvAdapter(int layoutResId, @Nullable List<CommentBean.DataBean.ListBean> data, Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommentBean.DataBean.ListBean data) {
        try {
            // The praise count is appended to an empty string so setText gets text rather than an
            // int, which Android would treat as a resource id.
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
            // Setting an icon in both cases keeps a recycled row from showing the previous
            // comment's like state.
            if (data.isIs_praise()) {
                ivCommentLike.setImageResource(R.mipmap.icon_like_comment);
            } else {
                ivCommentLike.setImageResource(R.mipmap.icon_nolike_comment);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so one bad entry does not stop the list from
            // binding.
            e.printStackTrace();
        }
    }

}
