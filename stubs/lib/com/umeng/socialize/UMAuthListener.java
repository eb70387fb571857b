/** Stand-in for Umeng's UMAuthListener: the answer of a sign-in, on the main thread. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Umeng's also declares onStart and onCancel.
 */
public interface UMAuthListener {
    /** The action of getPlatformInfo. */
    int ACTION_GET_PROFILE = 2;

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);
}
