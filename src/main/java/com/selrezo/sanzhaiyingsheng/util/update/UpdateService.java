package com.selrezo.sanzhaiyingsheng.util.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Downloads a new version of the app; the download and install come with the version-update
 * issue. Builder starts it with the URL and where to store the file.
 */
public class UpdateService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class Builder {
        private final Intent intent = new Intent();

        public static Builder create(String url) {
            Builder builder = new Builder();
            builder.intent.putExtra("url", url);
            return builder;
        }

        public Builder setStoreDir(String storeDir) {
            intent.putExtra("storeDir", storeDir);
            return this;
        }

        public Builder setDownloadSuccessNotificationFlag(int flag) {
            intent.putExtra("successFlag", flag);
            return this;
        }

        public Builder setDownloadErrorNotificationFlag(int flag) {
            intent.putExtra("errorFlag", flag);
            return this;
        }

        public Builder build(Context context) {
            context.startService(intent.setClass(context, UpdateService.class));
            return this;
        }
    }
}
