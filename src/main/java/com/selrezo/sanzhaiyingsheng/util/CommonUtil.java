package com.selrezo.sanzhaiyingsheng.util;

import android.content.Context;
import android.provider.Settings;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;
import com.selrezo.sanzhaiyingsheng.R;

/**
 * The app's helpers; bus registration goes to the framework's.
 */
public class CommonUtil {
    public static void evenRegister(Object subscriber) {
        com.fxkj.publicframework.tool.CommonUtil.evenRegister(subscriber);
    }

    public static void evenUnregister(Object subscriber) {
        com.fxkj.publicframework.tool.CommonUtil.evenUnregister(subscriber);
    }

    /**
     * The device id; sent as the user id when no one is logged in.
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null. Callers get "" instead, so they need no null check.
        return id == null ? "" : id;
    }

    /** Round avatar with the default head. */
    public static RequestOptions getHeadOptions() {
        // The avatar is circle-cropped. The default head shows while loading and when the load
        // fails.
        return RequestOptions.circleCropTransform().placeholder(R.drawable.default_head).error(R.drawable.default_head);
    }

    /** Pictures and covers with the grey placeholder. */
    public static RequestOptions getOptions() {
        return new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img);
    }

    /** Shows the video's frame at frameTime ms in the view. */
    public static void loadVideoScreenshot(Context context, String path, ImageView view, long frameTime) {
        // frameOf takes microseconds, hence the ×1000. For example, frameTime 1500 ms becomes 1
        // 500 000 µs.
        Glide.with(context).load(path).apply(RequestOptions.frameOf(frameTime * 1000).apply(getOptions())).into(view);
    }
}
