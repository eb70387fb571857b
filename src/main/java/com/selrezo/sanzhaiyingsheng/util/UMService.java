package com.selrezo.sanzhaiyingsheng.util;

import android.app.Activity;

import com.selrezo.sanzhaiyingsheng.bean.event.OtherLoginBaseEvent;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestUrl;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Umeng sign-in and share for the app's screens.
 */
public class UMService {
    /** Shares the link of a work to the platform, with its title, description and thumbnail. */
    public static void shareByLink(Activity activity, SHARE_MEDIA platform, String id, String title, String desc, String thumb) {
        // The id is appended to the link as given. For example, id 42 gives ipurl + "share?id=42".
        UMWeb web = new UMWeb(RequestUrl.ipurl + "share?id=" + id);
        web.setTitle(title);
        web.setDescription(desc);
        // thumb is handed to UMImage as given, as the picture shown with the link.
        web.setThumb(new UMImage(activity, thumb));
        new ShareAction(activity).setPlatform(platform).withMedia(web).share();
    }

    /** Signs in with the platform; the account goes out on EventBus as OtherLoginBaseEvent. */
    public static void platformLogin(Activity activity, SHARE_MEDIA platform) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // A key missing from the platform's map arrives as null in the event. media.name()
                // is the enum constant's name, e.g. "QQ".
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
