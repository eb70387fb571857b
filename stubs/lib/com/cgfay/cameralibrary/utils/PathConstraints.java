/** Stand-in for CainCamera's PathConstraints: fresh file paths for captures, in the app's cache folder. */
package com.cgfay.cameralibrary.utils;

import android.content.Context;

import java.io.File;

public class PathConstraints {

    public static String getImageCachePath(Context context) {
        return new File(cacheDir(context), "CainCamera_" + System.currentTimeMillis() + ".jpeg").getPath();
    }

    public static String getVideoCachePath(Context context) {
        return new File(cacheDir(context), "CainCamera_" + System.currentTimeMillis() + ".mp4").getPath();
    }

    private static File cacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
