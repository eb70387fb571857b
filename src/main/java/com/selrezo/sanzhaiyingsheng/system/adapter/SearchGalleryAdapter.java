/*
 * Binds image-post search results into list rows and opens a post's detail page when its row is
 * tapped. Each bind fills the author name, time, title, praise and comment counts, tag chips
 * through TagImgAdapter, and the avatar. It then shows either one image or a three-column grid of
 * images through the nested ImgsAdapter. A tap on the row container starts ArtWorkDetailActivity
 * with the item id under "resId", and touches on the grid are passed on to that container. Any
 * exception is printed, and the row keeps whatever was set before the failure.
 */
package com.selrezo.sanzhaiyingsheng.system.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.SearchBean;
import com.selrezo.sanzhaiyingsheng.system.activity.ArtWorkDetailActivity;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class SearchGalleryAdapter extends BaseQuickAdapter<SearchBean.DataBean.ImgBean,BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener{

    /**
     * Used by Glide for the avatar, the single image and each grid cell, including the cells bound
     * by the nested ImgsAdapter.
     */
    private  Context context;
    /**
     * The same list reference that is handed to the base adapter.
     */
    private List<SearchBean.DataBean.ImgBean> imgBeanList;
    /**
     * Replaced each time a row with several images is bound, so it only refers to the grid bound
     * most recently.
     */
    private ImgsAdapter imgsAdapter;

    public SearchGalleryAdapter(int layoutResId, @Nullable List<SearchBean.DataBean.ImgBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        imgBeanList = data;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void convert(BaseViewHolder helper, SearchBean.DataBean.ImgBean item) {
        try {
            // The counts are concatenated onto an empty string so that they are shown as text.
            helper.setText(R.id.tv_item_nickname,item.getNickname())
                    .setText(R.id.tv_item_time,item.getCreated_at())
                    .setText(R.id.tv_gallery_title,item.getTitle())
                    .setText(R.id.tv_item_like,""+item.getPraises())
                    .setText(R.id.tv_item_comment,""+item.getFloating_num());
            Log.e("FZT",""+item.getId());
            final LinearLayout mLlSearchGallery = helper.getView(R.id.ll_search_gallery);
            ImageView ivHeadImg = helper.getView(R.id.iv_head_img);
            ImageView ivGalleryOne = helper.getView(R.id.iv_gallery_one);
            TagFlowLayout flowLayout = helper.getView(R.id.tag_flowlayout);
            RecyclerView rvGallery = helper.getView(R.id.rv_gallery);
            // A new tag adapter is built on every bind; a null tag list gives zero chips because
            // TagImgAdapter.getCount returns 0 for it.
            TagImgAdapter<SearchBean.DataBean.ImgBean.TagsBean> mTagAdapter = new TagImgAdapter<>(mContext,item.getTags());
            flowLayout.setAdapter(mTagAdapter);
            Glide.with(context).load(item.getHeadimg()).apply(CommonUtil.getHeadOptions()).into(ivHeadImg);
            // A null or empty URL list hides both the single image and the grid.
            if (null!=item.getUrl()&&item.getUrl().size()>0){
                // Exactly one URL shows the single ImageView. Two or more URLs show the grid
                // instead.
                if (item.getUrl().size() == 1){
                    ivGalleryOne.setVisibility(View.VISIBLE);
                    rvGallery.setVisibility(View.GONE);
                    Glide.with(context).load(item.getUrl().get(0)).apply(CommonUtil.getOptions()).into(ivGalleryOne);
                }else {
                    helper.setNestView(R.id.ll_search_gallery);
                    ivGalleryOne.setVisibility(View.GONE);
                    rvGallery.setVisibility(View.VISIBLE);
                    // With three columns, four URLs lay out as a row of three images and then a
                    // row of one.
                    rvGallery.setLayoutManager(new GridLayoutManager(mContext,3));
                    imgsAdapter = new ImgsAdapter(R.layout.item_imgs,item.getUrl(),helper.getLayoutPosition());
                    rvGallery.setAdapter(imgsAdapter);
                }
            } else {
                ivGalleryOne.setVisibility(View.GONE);
                rvGallery.setVisibility(View.GONE);
            }

            // The listener is set again on every bind so that it captures the current item's id
            // and not the id of the item this recycled row showed before.
            mLlSearchGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ArtWorkDetailActivity.class);
                    intent.putExtra("resId",item.getId());
                    mContext.startActivity(intent);
                }
            });

            // Forward touches on the image grid to the item layout so taps open the detail page
            rvGallery.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning the container's result means that when the container consumes the
                    // event, the grid's own touch handling is skipped.
                    return mLlSearchGallery.onTouchEvent(event);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Loads each URL string of a post into one grid cell, using the outer adapter's context and
     * the avatar image options.
     */
    class ImgsAdapter extends BaseQuickAdapter<String,BaseViewHolder>{
        ImgsAdapter(int layoutResId, @Nullable List<String> data,int position) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView ivImgs = helper.getView(R.id.iv_imgs);
            Glide.with(context).load(item).apply(CommonUtil.getHeadOptions()).into(ivImgs);
        }
    }
}
