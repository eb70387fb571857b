/**
 * Stand-in for Umeng's UMShareAPI sign-in: a plain stand-in, no platform is contacted. Every
 * sign-in succeeds with an account made from the platform and this device: uid and openid
 * "<platform>_<ANDROID_ID>" (a random id kept in preferences when the device has none), name,
 * gender and an empty iconurl.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private final Context mContext;

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * This gives a new instance on every call; Umeng hands back one shared instance.
     */
    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> account = new HashMap<>();
        String device = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null) {
            SharedPreferences prefs = mContext.getSharedPreferences("umeng_stub", Context.MODE_PRIVATE);
            device = prefs.getString("device", null);
            if (device == null) {
                device = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                prefs.edit().putString("device", device).apply();
            }
        }
        String uid = platform.name().toLowerCase(Locale.US) + "_" + device;
        account.put("uid", uid);
        account.put("openid", uid);
        account.put("name", platform.name().toLowerCase(Locale.US) + "用户" + device.substring(Math.max(0, device.length() - 4)));
        account.put("gender", "男");
        account.put("iconurl", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new IllegalStateException("activity is gone"));
                } else {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, account);
                }
            }
        });
    }
}
