/**
 * Stand-in for Umeng's ShareAction: a plain stand-in, nothing leaves the device. share() records
 * the action in lastShared (for tests to read) and answers onResult on the main thread, or
 * onError when no platform or link was given.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** The last action shared. */
    public static volatile ShareAction lastShared;

    public final Activity activity;
    public SHARE_MEDIA platform;
    public UMWeb media;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        final boolean complete = platform != null && media != null;
        if (complete) {
            lastShared = this;
        }
        final UMShareListener listener = mListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (complete) {
                        listener.onResult(platform);
                    } else {
                        listener.onError(platform, new IllegalStateException("no platform or link"));
                    }
                }
            });
        }
    }
}
