package com.selrezo.sanzhaiyingsheng.system.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrezo.sanzhaiyingsheng.App;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.MainDataBean;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.system.activity.FirstPagerActivity;
import com.selrezo.sanzhaiyingsheng.system.activity.LoginActivity;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.selrezo.sanzhaiyingsheng.util.NToast;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.widget.CircleImageView;
import com.selrezo.sanzhaiyingsheng.widget.CodImageLoaderBanner;
import com.selrezo.sanzhaiyingsheng.widget.OutsideRecyclerView;
import com.selrezo.sanzhaiyingsheng.widget.RvOutSideLayoutManager;
import com.selrezo.sanzhaiyingsheng.widget.video.JzvdStdMainVideo;
import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.requestdata.CallBack;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the full-screen feed: each row is either a video (type 2) or an image banner (type
 * 1), with an embedded comment list whose like clicks are sent through this adapter as the request
 * callback. The views and comment list fields refer to the row bound most recently; a comment
 * click and its like reply use the list of the row clicked, and the banner and refreshComment act
 * on the row on screen.
 */
public class MainVideoRvAdapter extends BaseQuickAdapter<MainDataBean.DataBean.ListBean, BaseViewHolder> implements
        CallBack, BaseQuickAdapter.RequestLoadMoreListener, FirstPagerActivity.OnScrollCallBack {
    private final Context context;
    private CommentMainRvAdapter commentRvAdapter;
    private OutsideRecyclerView mRvComment;
    private List<MainDataBean.DataBean.ListBean.CommentsBean> commentsBeanList;
    private int position;
    private Banner mBannerGallery;
    private int clickPosition;
    private List<MainDataBean.DataBean.ListBean.CommentsBean> clickComments;
    private TextView tv_comment_like;
    private ImageView iv_comment_like;
    private boolean is_praise;
    private int praises;

    /**
     * The context must be a FirstPagerActivity, or the cast below throws ClassCastException. The
     * main type is forced to "2" here, so the danmu controls show unless something else changes it
     * later.
     */
    public MainVideoRvAdapter(int layoutResId, @Nullable List<MainDataBean.DataBean.ListBean> data, Context context) {
        super(layoutResId, data);
        SetDataUtil.setMainType("2");
        this.context = context;

        ((FirstPagerActivity) context).setOnScrollCallBack(this);
    }

    /**
     * Returns the comment list of the row bound most recently, not of the row on screen.
     */
    public List<MainDataBean.DataBean.ListBean.CommentsBean> getCommentList() {
        return commentsBeanList;
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(final BaseViewHolder helper, final MainDataBean.DataBean.ListBean item) {
        try {
            // Holders are never reused, so every row gets fresh views and its own player; this
            // trades memory for not having to reset player state.
            helper.setIsRecyclable(false);
            // Each item fills the list's height, giving one post per screen.
            helper.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            JzvdStdMainVideo mJzvdStd = helper.getView(R.id.item_jz_video);
            CircleImageView attentionHeadImg = helper.getView(R.id.iv_head_img);
            final TextView attentionNickName = helper.getView(R.id.tv_item_nickname);
            TextView attentionLevel = helper.getView(R.id.tv_item_level);
            TextView attentionIcon = helper.getView(R.id.tv_item_attention);

            TextView attentionBLacklist = helper.getView(R.id.tv_item_blacklist);
            final TextView attentionElectric = helper.getView(R.id.tv_item_electric);
            final ImageView productionLikeIcon = helper.getView(R.id.iv_item_production_like);
            final TextView productionLikeNum = helper.getView(R.id.tv_item_like_num);
            TagFlowLayout tagFlowLayout = helper.getView(R.id.tag_flowlayout);
            ImageView sendDanmuIcon = helper.getView(R.id.iv_send_danmu);
            TextView sendWriteIcon = helper.getView(R.id.tv_send_write);

            CircleImageView headImgNew = helper.getView(R.id.iv_head_img_new);
            final ImageView productionLikeIconNew = helper.getView(R.id.iv_item_production_like_new);
            final TextView productionLikeNumNew = helper.getView(R.id.tv_item_like_num_new);
            final TextView productionCommentNumNew = helper.getView(R.id.tv_item_comment_num_new);
            ImageView productionDanmuIconNew = helper.getView(R.id.iv_item_production_danmu_new);
            ImageView attentionIconNew = helper.getView(R.id.iv_item_attention_new);
            TextView attentionNickNameNew = helper.getView(R.id.tv_item_nickname_new);
            TextView productionContentNew = helper.getView(R.id.tv_item_title_new);
            LinearLayout llDanmuNew = helper.getView(R.id.ll_danmu_new);


            mRvComment = helper.getView(R.id.rv_comment);

            mBannerGallery = helper.getView(R.id.banner_gallery);

            LinearLayout llCommentBottom = helper.getView(R.id.ll_comment_bottom);
            LinearLayout llCommentTop = helper.getView(R.id.ll_comment_top);
            TextView tvNoData = helper.getView(R.id.tv_no_data);


            // Mode "1" hides the danmu entry points and asks only for comments; any other value
            // shows both.
            if (SetDataUtil.getMainType().equals("1")) {
                sendDanmuIcon.setVisibility(View.GONE);
                llDanmuNew.setVisibility(View.GONE);
                sendWriteIcon.setText("发条评论吧~");

            } else {
                sendDanmuIcon.setVisibility(View.VISIBLE);
                llDanmuNew.setVisibility(View.VISIBLE);
                sendWriteIcon.setText("发条弹幕/评论吧~");
            }

            //增加封面
            final Object[] objects = new Object[]{item.getTitle(), item.getUrl().get(0), item.getId(), item.getCover(), productionDanmuIconNew};
            // Clicks on these child views go to the listener the owner sets on this adapter.
            helper.addOnClickListener(R.id.tv_item_attention)
                    .addOnClickListener(R.id.tv_send_write).addOnClickListener(R.id.iv_send_danmu).addOnClickListener(R.id.iv_send_comment)
                    .addOnClickListener(R.id.tv_more_comment).addOnClickListener(R.id.tv_item_blacklist).addOnClickListener(R.id.ll_item_production_like)

                    .addOnClickListener(R.id.iv_item_attention_new)
                    .addOnClickListener(R.id.iv_head_img_new)
                    .addOnClickListener(R.id.iv_item_production_like_new)
                    .addOnClickListener(R.id.iv_item_production_comment_new)
                    .addOnClickListener(R.id.ll_danmu_new)
                    .addOnClickListener(R.id.iv_share_new);


            // These fields are overwritten on every bind. The tag is the row's position, by which
            // refreshComment finds the comment list of the row on screen.
            commentsBeanList = item.getComments();
            if (commentsBeanList != null) {
                position = helper.getLayoutPosition();
                mRvComment.setTag(position);
                mRvComment.setLayoutManager(new RvOutSideLayoutManager(mContext, RecyclerView.VERTICAL, false));
                commentRvAdapter = new CommentMainRvAdapter(R.layout.item_comment, commentsBeanList, mContext);
                mRvComment.setAdapter(commentRvAdapter);

                //内部控件点击事件
                adapterClick();
            }
            Glide.with(context).load(item.getHeadimg()).apply(CommonUtil.getHeadOptions()).into(attentionHeadImg);
            Glide.with(context).load(item.getHeadimg()).apply(CommonUtil.getHeadOptions()).into(headImgNew);
            attentionNickName.setText(item.getNickname());
            attentionNickNameNew.setText("@" + item.getNickname());
            attentionLevel.setText("Lv." + item.getLevel());

            if (item.isIs_concerns()) {
                attentionIcon.setText("已关注");
                //newstyle
                attentionIconNew.setVisibility(View.INVISIBLE);

            } else {
                attentionIcon.setText("+关注");
                //newstyle
                attentionIconNew.setVisibility(View.VISIBLE);

            }

            attentionBLacklist.setText("拉黑");
            attentionElectric.setText(item.getElectricity() + "");


            if (item.isIs_praise()) {
                productionLikeIcon.setBackgroundResource(R.mipmap.icon_like_select);
                productionLikeIconNew.setBackgroundResource(R.mipmap.icon_like_select);
            } else {
                productionLikeIcon.setBackgroundResource(R.mipmap.icon_like_formal);
                productionLikeIconNew.setBackgroundResource(R.mipmap.icon_like_formal_copy);
            }

            productionLikeNum.setText("" + item.getPraises());
            productionLikeNumNew.setText("" + item.getPraises());
            productionCommentNumNew.setText("" + item.getComment_total());

            productionContentNew.setText(item.getTitle());
            // Type 2 is a video and type 1 is an image set; any other type leaves both views in
            // their XML state.
            if (item.getType() == 2) {
                mJzvdStd.setVisibility(View.VISIBLE);
                mBannerGallery.setVisibility(View.GONE);
                Glide.with(context).load(item.getCover()).apply(CommonUtil.getOptions()).into(mJzvdStd.thumbImageView);
                //判断是否是竖屏的视频
                if (item.getHeight() - item.getWidth() > 200) {
                    mJzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    mJzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                JZDataSource jzDataSource = new JZDataSource(item.getUrl().get(0), item.getTitle());
                jzDataSource.objects = objects;
                // A row bound ahead while another row of this screen plays waits for the pager to
                // select it; any other video row starts as it is bound, and the player itself
                // reports prepared once the media has loaded.
                Jzvd playing = JzvdMgr.getCurrentJzvd();
                boolean ahead = playing != null && playing != mJzvdStd && playing.getContext() == mJzvdStd.getContext();
                mJzvdStd.setUp(jzDataSource, Jzvd.SCREEN_WINDOW_LIST);
                if (!ahead) {
                    mJzvdStd.startButton.performClick();
                }
            } else if (item.getType() == 1) {
                mJzvdStd.setVisibility(View.GONE);
                mBannerGallery.setVisibility(View.VISIBLE);
                // Auto-play is off here; onStartBanner turns it on later for the row on screen.
                mBannerGallery.setDelayTime(1500);
                mBannerGallery.setImages(item.getUrl()).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setImageLoader(new CodImageLoaderBanner()).setIndicatorGravity(BannerConfig.CENTER).isAutoPlay(false).start();

            }

            //设置数据
            TagLabelAdapter<?> tagLabelAdapter = new TagLabelAdapter<>(mContext, item.getTags());
            tagFlowLayout.setAdapter(tagLabelAdapter);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 刷新评论
     */
    public void refreshComment(List<MainDataBean.DataBean.ListBean.CommentsBean> comments) {

        // Updates the row on screen, where the comment was posted; its comment view carries the
        // row's position as its tag once the row has a comment list. The new comment is placed
        // first and the list is kept at no more than two entries: with [a,b], the result is
        // [new,a]. The list is the row's own, changed in place and shared with its inner adapter.
        // comments must not be empty, or this throws.
        RecyclerView rvComment = onScreen(R.id.rv_comment);
        if (rvComment != null && rvComment.getTag() != null) {
            List<MainDataBean.DataBean.ListBean.CommentsBean> rowComments = getData().get((int) rvComment.getTag()).getComments();
            //修改评论
            if (rowComments != null) {
                if (rowComments.size() > 1)
                    rowComments.remove(1);
                rowComments.add(0, comments.get(0));
                rvComment.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * The view of the row on screen, the pager's first child; null before any row is shown.
     */
    private <V extends View> V onScreen(int id) {
        RecyclerView rv = getRecyclerView();
        return rv == null || rv.getChildCount() == 0 ? null : rv.getChildAt(0).<V>findViewById(id);
    }

    public void onStartBanner() {
        Banner banner = onScreen(R.id.banner_gallery);
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    public void onStopBanner() {
        Banner banner = onScreen(R.id.banner_gallery);
        if (banner != null) {

            banner.stopAutoPlay();
        }
    }


    @Override
    public void onSuccess(int requestCode, CallBackObject callBackObject) throws Exception {

        // 10 is the request code used by isLike. The count and the icon flip from the state saved
        // at the time of the click, not from the server reply; the flip is applied to the model
        // too, so the next click sends the opposite request.
        if (requestCode == 10) {
            //点赞动画
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
            alphaAnimation.setDuration(200);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5f);

            scaleAnimation.setDuration(200);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);

            iv_comment_like.startAnimation(animationSet);

            if (is_praise) {
                tv_comment_like.setText(praises - 1 + "");

                clickComments.get(clickPosition).setPraise(praises - 1);
                clickComments.get(clickPosition).setIs_praise(false);

                iv_comment_like.setBackgroundResource(R.mipmap.icon_fabulous_formal);
            } else {

                tv_comment_like.setText(praises + 1 + "");

                clickComments.get(clickPosition).setPraise(praises + 1);
                clickComments.get(clickPosition).setIs_praise(true);

                iv_comment_like.setBackgroundResource(R.mipmap.icon_fabulous_selected);
            }


        }

    }

    @Override
    public void onFailure(int requestCode, String msg) {
        NToast.shortToast(mContext, msg);
    }

    @Override
    public void onNoData(int requestCode) {

    }


    @Override
    public void OnScrollCallBack(boolean hidden, int dis, int time) {
    }

    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * Ids and view types both equal the position, so every row is its own view type and no holder
     * is shared between rows; the load-more footer keeps its own type.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        return type == 0 ? position : type;
    }

    /**
     * 评论点击事件
     */
    private void adapterClick() {
        // Captures the clicked comment's list, views and current like state in fields for
        // onSuccess. A second click before the reply arrives overwrites these fields. Users who are
        // not logged in go to the login screen and no request is sent. Each row's listener keeps
        // that row's list and view, not those of a row bound later.
        final List<MainDataBean.DataBean.ListBean.CommentsBean> rowComments = commentsBeanList;
        final OutsideRecyclerView rowRvComment = mRvComment;
        commentRvAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    clickPosition = position;
                    if (view.getId() == R.id.ll_comment_like) {
                        if (TextUtils.isEmpty(SetDataUtil.getUserID())) {
                            Intent intent = new Intent(App.context, LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            clickComments = rowComments;
                            tv_comment_like = (TextView) adapter.getViewByPosition(rowRvComment, position, R.id.tv_comment_like);
                            iv_comment_like = (ImageView) adapter.getViewByPosition(rowRvComment, position, R.id.iv_comment_like);
                            is_praise = rowComments.get(position).isIs_praise();
                            praises = rowComments.get(position).getPraise();
                            if (rowComments.get(position).isIs_praise()) {
                                // cancel=1 sends a like and cancel=0 removes it; type 2 marks the
                                // resource as a comment.
                                isLike(0, rowComments.get(position).getId(), 2, SetDataUtil.getUserID());
                            } else {
                                isLike(1, rowComments.get(position).getId(), 2, SetDataUtil.getUserID());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * 点赞网络请求
     */
    private void isLike(int cancel, int resId, int type, String uid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cancel", cancel + "");
        map.put("resource_id", resId + "");
        map.put("type", type + "");
        map.put("uid", uid);
        //点赞
        RequestManager.getRequestManager().get(10, map, false, this);
    }

}
