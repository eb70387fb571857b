package com.selrezo.sanzhaiyingsheng.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selrezo.sanzhaiyingsheng.bean.IDanmakuViewBean;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * A feed row's player: JzvdStd with the row's DanmakuView over the picture. The data source's
 * objects are {title, url, work id, cover, danmaku switch}; while the video plays the work id and
 * the DanmakuView go out on RxBus, and the switch posts "closeDanma" / "openDanma".
 */
public class JzvdStdMainVideo extends JzvdStd {
    private DanmakuView danmakuView;
    private int resourceId;

    /** JiaoZi builds the fullscreen player through this one. */
    public JzvdStdMainVideo(Context context) {
        super(context);
    }

    public JzvdStdMainVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        danmakuView = new DanmakuView(context);
        ViewGroup parent = (ViewGroup) textureViewContainer.getParent();
        // Index + 1 places the DanmakuView directly after the video container, so it draws over
        // the picture. This relies on super.init having set textureViewContainer.
        parent.addView(danmakuView, parent.indexOfChild(textureViewContainer) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
        Object[] objects = jzDataSource.objects;
        // Without all five objects the danmaku setup is skipped, and resourceId keeps its earlier
        // value.
        if (objects == null || objects.length < 5) {
            return;
        }
        // objects[2] must be an Integer; any other type throws ClassCastException here.
        resourceId = (Integer) objects[2];
        final View danmuSwitch = (View) objects[4];
        // Every setUp turns danmaku on again and replaces the switch's one click listener.
        danmuSwitch.setSelected(false);
        danmuSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means the danmaku are off.
                v.setSelected(!v.isSelected());
                RxBus.getDefault().post(v.isSelected() ? "closeDanma" : "openDanma");
            }
        });
    }

    /** The playing time goes with a danmaku sent now. */
    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        // The position is in milliseconds, stored as a decimal string.
        SetDataUtil.setVideoDuration(position + "");
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // This is posted on every entry into playing, so resuming after a pause posts it again.
        RxBus.getDefault().post(new IDanmakuViewBean(resourceId, danmakuView));
    }
}
