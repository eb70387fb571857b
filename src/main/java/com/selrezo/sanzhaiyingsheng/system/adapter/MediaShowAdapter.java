/*
 * Shows the media picked for a post as a grid of tiles, plus one extra add tile after them while
 * fewer than selectMax items are chosen. getItemCount decides whether that extra row exists,
 * getItemViewType marks it as type 0 because its position equals the list size, and convert draws
 * each tile by its type: the add tile, an image thumbnail or a video frame. The list is the
 * adapter's own data list, so the rows follow changes made to it. Taps on the add and close views
 * go to the adapter's child-click listener.
 */
package com.selrezo.sanzhaiyingsheng.system.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.MediaBean;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;

import java.util.List;

public class MediaShowAdapter extends BaseQuickAdapter<MediaBean, BaseViewHolder> {


    private List<MediaBean> mediaBeanList;
    private final Context context;
    /**
     * These two values are the ones convert switches on as case 0 and case 1.
     */
    private int TYPE_ADD = 0;
    private int TYPE_PICTURE = 1;
    private int selectMax;

    public MediaShowAdapter(int layoutResId, @Nullable List<MediaBean> data, Context context, int selectMax) {
        super(layoutResId, data);
        this.mediaBeanList = data;
        this.context = context;
        this.selectMax = selectMax;
    }

    //判断类型
    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_ADD;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * True only for the row one past the last item, which exists only when getItemCount adds it.
     */
    private boolean isShowAddItem(int position) {

        //最后一个item展示加号图标
        return position == mediaBeanList.size();

    }

    /**
     * @return 未选满时多加一行用于添加
     */
    @Override
    public int getItemCount() {

        // With selectMax 9 and three items there are four rows, and row 3 is the add tile; with
        // nine items there are nine rows and no add tile.
        return mediaBeanList.size() < selectMax ? mediaBeanList.size() + 1 : mediaBeanList.size();

    }

    @Override
    protected void convert(BaseViewHolder helper, MediaBean item) {
        try {
            helper.addOnClickListener(R.id.ll_close_video).addOnClickListener(R.id.iv_media_add).addOnClickListener(R.id.ll_close_media);
            RelativeLayout mediaLayout = helper.getView(R.id.rl_media_item);
            RelativeLayout videoLayout = helper.getView(R.id.rl_video_item);
            ImageView mediaBg = helper.getView(R.id.iv_media_bg);
            ImageView mediaAdd = helper.getView(R.id.iv_media_add);
            ImageView videoBg = helper.getView(R.id.iv_video_bg);
            LinearLayout closeVideo = helper.getView(R.id.ll_close_video);
            LinearLayout closeMedia = helper.getView(R.id.ll_close_media);

            switch (helper.getItemViewType()) {

                case 0:
                    mediaLayout.setVisibility(View.VISIBLE);
                    videoLayout.setVisibility(View.GONE);
                    closeMedia.setVisibility(View.GONE);
                    //默认显示
                    mediaAdd.setVisibility(View.VISIBLE);
                    mediaBg.setVisibility(View.GONE);
                    //因为背景图资源不一样 所以用这个方法
                    helper.setBackgroundRes(R.id.iv_media_add, R.mipmap.iv_add_media);

                    // With no items chosen, the add tile's layouts are hidden as well, so an empty
                    // list shows nothing.
                    if (mediaBeanList.size() == 0 || mediaBeanList.size() == selectMax) {

                        mediaLayout.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.GONE);
                    }

                    // Once any chosen path ends in one of these video suffixes, the add icon is
                    // hidden, so nothing more can be added after a video; for [a.jpg, b.mp4] the
                    // icon goes. The match is case-sensitive.
                    for (int i=0;i<mediaBeanList.size();i++){
                        //根据后缀名判断文件的类型
                        String imagePath = mediaBeanList.get(i).getUrlPath();
                        if (imagePath.endsWith("mpeg") || imagePath.endsWith("mp4") || imagePath.endsWith("mov") ||
                                 imagePath.endsWith("3gp")||  imagePath.endsWith("3g2") ||
                              imagePath.endsWith("mkv")||  imagePath.endsWith("webm") ||  imagePath.endsWith("ts")
                                ||  imagePath.endsWith("avi")) {

                            //是视频还不能继续选择
                            mediaAdd.setVisibility(View.GONE);
                            break;
                        }

                    }

                    break;
                case 1:
                    // Media type "0" is drawn as an image and "1" as a frame taken from the video;
                    // any other value leaves the views as the layout or an earlier bind left them.
                    if (item.getMediaType().equals("0")) {
                        mediaLayout.setVisibility(View.VISIBLE);
                        videoLayout.setVisibility(View.GONE);
                        mediaAdd.setVisibility(View.GONE);
                        mediaBg.setVisibility(View.VISIBLE);
                        Glide.with(context).load(item.getUrlPath()).apply(CommonUtil.getOptions()).into(mediaBg);
                    } else if (item.getMediaType().equals("1")) {
                        mediaLayout.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.VISIBLE);
                        mediaAdd.setVisibility(View.GONE);
                        CommonUtil.loadVideoScreenshot(context, item.getUrlPath(), videoBg, 500);
                    }

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
