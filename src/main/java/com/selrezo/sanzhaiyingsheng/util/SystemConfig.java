/*
 * Lazily builds one shared instance and fills version with the package's version code as a string
 * on first use; if the package lookup fails, version stays "0".
 */
package com.selrezo.sanzhaiyingsheng.util;

import android.content.pm.PackageManager;

import com.selrezo.sanzhaiyingsheng.App;

/**
 * The app's own settings: version is the version code, as a string.
 */
public class SystemConfig {
    private static SystemConfig instance;
    public String version = "0";

    /**
     * Synchronized so two threads never both build the instance.
     */
    public static synchronized SystemConfig getInstance() {
        if (instance == null) {
            instance = new SystemConfig();
            try {
                instance.version = String.valueOf(App.context.getPackageManager()
                        .getPackageInfo(App.context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }
}
