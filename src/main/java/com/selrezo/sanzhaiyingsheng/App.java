/*
 * Stores the Application in the static context field when onCreate runs; the field is null before
 * that.
 */
package com.selrezo.sanzhaiyingsheng;

import android.app.Application;
import android.content.Context;

public class App extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
