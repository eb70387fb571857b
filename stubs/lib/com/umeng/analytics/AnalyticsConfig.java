/** Stand-in for Umeng's AnalyticsConfig: the channel is the manifest meta-data UMENG_CHANNEL, else "official". */
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AnalyticsConfig {

    public static String getChannel(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object channel = meta == null ? null : meta.get("UMENG_CHANNEL");
            if (channel != null) {
                return channel.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through to the default
        }
        return "official";
    }
}
