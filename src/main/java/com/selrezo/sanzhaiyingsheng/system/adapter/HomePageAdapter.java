/*
 * Binds each home feed entry into a full-height row that shows either a video player or an image
 * banner, together with the author, title, counts, follow state and like state. convert stores the
 * bound row's player and banner in fields. It starts video rows at once unless another row of the
 * same screen is already playing. The public start and stop methods instead act on the
 * RecyclerView's first child, so they reach a row only after at least one has been laid out.
 */
package com.selrezo.sanzhaiyingsheng.system.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.MainDataBean;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.widget.CircleImageView;
import com.selrezo.sanzhaiyingsheng.widget.CodImageLoaderBanner;
import com.selrezo.sanzhaiyingsheng.widget.video.JzvdStdMainVideo;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.List;

public class HomePageAdapter extends BaseQuickAdapter<MainDataBean.DataBean.ListBean, BaseViewHolder>{
    private final Context context;
    /**
     * The views of the row being bound; the start and stop methods look up the row on screen.
     */
    private JzvdStdMainVideo jzvdStd;
    private Banner mBannerGallery;

    public HomePageAdapter(int layoutResId, @Nullable List<MainDataBean.DataBean.ListBean> data, Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MainDataBean.DataBean.ListBean data) {
        try {
            // Each row is stretched to the full height of the list, so one entry fills the screen
            // at a time.
            baseViewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            jzvdStd = baseViewHolder.getView(R.id.item_jz_video);
            CircleImageView ivHeadImg = baseViewHolder.getView(R.id.iv_head_img_new);
            ImageView ivLike = baseViewHolder.getView(R.id.iv_item_production_like_new);
            ImageView ivDanmu = baseViewHolder.getView(R.id.iv_item_production_danmu_new);
            ImageView ivAttention = baseViewHolder.getView(R.id.iv_item_attention_new);
            LinearLayout llDanmu = baseViewHolder.getView(R.id.ll_danmu_new);
            mBannerGallery = baseViewHolder.getView(R.id.banner_gallery);

            // Counts are concatenated with an empty string so setText receives text, not an int
            // resource id.
            baseViewHolder
                    .setText(R.id.tv_item_nickname_new, "@" + data.getNickname())
                    .setText(R.id.tv_item_title_new, data.getTitle())
                    .setText(R.id.tv_item_like_num_new, data.getPraises() + "")
                    .setText(R.id.tv_item_comment_num_new, data.getComment_total() + "");

            //根据发展内容类别，判断是否显示弹幕
            if (SetDataUtil.getMainType().equals("1")){
                llDanmu.setVisibility(View.GONE);
            } else {
                llDanmu.setVisibility(View.VISIBLE);
            }
            // Each tappable control is registered so that the owner's item-child listener receives
            // its taps by view id.
            baseViewHolder
                    .addOnClickListener(R.id.iv_item_attention_new)
                    .addOnClickListener(R.id.iv_head_img_new)
                    .addOnClickListener(R.id.iv_item_production_like_new)
                    .addOnClickListener(R.id.iv_item_production_comment_new)
                    .addOnClickListener(R.id.ll_danmu_new)
                    .addOnClickListener(R.id.iv_share_new);
            Glide.with(context).load(data.getHeadimg()).apply(CommonUtil.getHeadOptions()).into(ivHeadImg);

            // INVISIBLE rather than GONE keeps the follow icon's space, so nothing around it
            // shifts once the author is followed.
            if (data.isIs_concerns()){
                ivAttention.setVisibility(View.INVISIBLE);
            } else {
                ivAttention.setVisibility(View.VISIBLE);
            }

            //是否点赞
            if (data.isIs_praise()) {
                ivLike.setBackgroundResource(R.mipmap.icon_like_select);
            } else {
                ivLike.setBackgroundResource(R.mipmap.icon_like_formal_copy);
            }

            //发展内容类别(1.图文；2.视频)
            if (data.getType() == 2) {
                // The first url is the video stream, and the title, id, cover and danmu icon are
                // carried with it in the data source's objects array. An empty url list makes
                // get(0) throw, and the catch below leaves the row bound only up to that point.
                Object[] objects = {data.getTitle(), data.getUrl().get(0), data.getId(), data.getCover(), ivDanmu};
                jzvdStd.setVisibility(View.VISIBLE);
                mBannerGallery.setVisibility(View.GONE);
                Glide.with(context).load(data.getCover()).apply(CommonUtil.getOptions()).into(jzvdStd.thumbImageView);
                // A clearly portrait video fills and crops the frame. For example, 720 wide by
                // 1280 high gives 560 > 200 and CENTER_CROP, while 1280 by 720 gives -560 and
                // FIT_CENTER.
                if ((data.getHeight() - data.getWidth()) > 200) {
                    jzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    jzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                JZDataSource jzDataSource = new JZDataSource(data.getUrl().get(0), data.getTitle());
                jzDataSource.objects = objects;
                // A row bound ahead while another row of this screen plays waits for the pager to
                // select it; any other video row starts as it is bound, and the player itself
                // reports prepared once the media has loaded.
                Jzvd playing = JzvdMgr.getCurrentJzvd();
                boolean ahead = playing != null && playing != jzvdStd && playing.getContext() == jzvdStd.getContext();
                jzvdStd.setUp(jzDataSource, Jzvd.SCREEN_WINDOW_LIST);
                if (!ahead) {
                    jzvdStd.startButton.performClick();
                }
            } else if (data.getType() == 1) {
                jzvdStd.setVisibility(View.GONE);
                mBannerGallery.setVisibility(View.VISIBLE);
                mBannerGallery.setDelayTime(1500);
                mBannerGallery.setImages(data.getUrl())
                        .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                        .setImageLoader(new CodImageLoaderBanner())
                        .setIndicatorGravity(BannerConfig.CENTER)
                        .isAutoPlay(false).start();
            }
        } catch (Exception e) {
            // Any exception during binding is printed, and the row stays as far as binding got.
            e.printStackTrace();
        }
    }

    /**
     * The view of the row on screen, the pager's first child; null before any row is shown.
     */
    private <V extends View> V onScreen(int id) {
        // getRecyclerView is null until the adapter is attached, and an empty list has no child;
        // both cases give null instead of throwing.
        RecyclerView rv = getRecyclerView();
        // Every row layout holds both the player and the banner, so the lookup also returns the
        // hidden one of the two on a row of the other type.
        return rv == null || rv.getChildCount() == 0 ? null : rv.getChildAt(0).<V>findViewById(id);
    }

    /**
     * Acts on the banner of the row on screen; does nothing before any item is shown.
     */
    public void onStartBanner(){
        Banner banner = onScreen(R.id.banner_gallery);
        if (banner!=null){
            banner.startAutoPlay();
        }
    }

    public void onStopBanner(){
        Banner banner = onScreen(R.id.banner_gallery);
        if (banner!=null){
            banner.stopAutoPlay();
        }
    }

    /**
     * Restarts the video of the row on screen by simulating a start-button tap.
     */
    public void onStartVideo(){
        JzvdStdMainVideo video = onScreen(R.id.item_jz_video);
        if (video != null) {
            video.startButton.performClick();
            video.onStatePreparing();
        }
    }

}
