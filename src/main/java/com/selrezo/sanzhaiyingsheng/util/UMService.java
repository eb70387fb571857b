package com.selrezo.sanzhaiyingsheng.util;

import android.app.Activity;

import com.selrezo.sanzhaiyingsheng.requestdata.RequestUrl;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Umeng sign-in and share for the app's screens.
 */
public class UMService {
    /** Shares the link of a work to the platform, with its title, description and thumbnail. */
    public static void shareByLink(Activity activity, SHARE_MEDIA platform, String id, String title, String desc, String thumb) {
        UMWeb web = new UMWeb(RequestUrl.ipurl + "share?id=" + id);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(new UMImage(activity, thumb));
        new ShareAction(activity).setPlatform(platform).withMedia(web).share();
    }
}
