package com.selrezo.sanzhaiyingsheng.util;

import android.app.Activity;

import com.selrezo.sanzhaiyingsheng.bean.event.OtherLoginBaseEvent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Umeng sign-in and share for the app's screens.
 */
public class UMService {
    /** Signs in with the platform; the account goes out on EventBus as OtherLoginBaseEvent. */
    public static void platformLogin(Activity activity, SHARE_MEDIA platform) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                EventBus.getDefault().post(new OtherLoginBaseEvent(data.get("uid"), data.get("name"),
                        data.get("gender"), data.get("iconurl"), media.name()));
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                // 授权失败：留在登录页
            }
        });
    }
}
