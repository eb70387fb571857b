/*
 * Runs one download per start. onStartCommand reads the extras set by Builder, shows a
 * zero-progress notification and downloads on a new thread. That thread posts every notification
 * change back to the main thread through handler. It ends either in finished, which notifies and
 * launches the installer, or in the failure notification; both paths end with stopSelf. All
 * notifications share NOTIFY_ID, so each one replaces the previous.
 */
package com.selrezo.sanzhaiyingsheng.util.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.selrezo.sanzhaiyingsheng.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app into the app's files under the store dir, showing its
 * progress in a notification, then asks the system to install it. Builder starts it with the URL,
 * where to store the file and the notification defaults for a finished or failed download.
 */
public class UpdateService extends Service {
    /**
     * One id for progress, done and failure, so they replace each other in place.
     */
    private static final int NOTIFY_ID = 25;
    private static final String CHANNEL = "update";
    /**
     * Main-looper handler: the download thread posts notifications, the installer launch and
     * stopSelf through it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NotificationManager manager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O; low importance keeps the progress updates silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.update_version), NotificationManager.IMPORTANCE_LOW));
        }
        final String url = intent.getStringExtra("url");
        // The file name is the URL's last path segment, e.g. a URL ending in "/app.apk" with
        // storeDir "update" gives filesDir/update/app.apk.
        final File file = new File(new File(getFilesDir(), intent.getStringExtra("storeDir")), Uri.parse(url).getLastPathSegment());
        // An unset flag reads as 0, so the done or failed notification then uses no sound,
        // vibration or light defaults.
        final int successFlag = intent.getIntExtra("successFlag", 0);
        final int errorFlag = intent.getIntExtra("errorFlag", 0);
        showProgress(0);
        new Thread(() -> download(url, file, successFlag, errorFlag)).start();
        // Not sticky: a killed service is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    private void download(String url, final File file, final int successFlag, final int errorFlag) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 goes to the failure path through the catch below.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // This is -1 when the server sends no length; the percent then stays 0.
            long total = conn.getContentLength();
            // Creates filesDir/storeDir if absent before the stream opens the file.
            file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int shown = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: total 200000 and done 8192 give 8192*100/200000 = 4; long
                    // arithmetic keeps done*100 from overflowing.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posts only when the whole percent changes, so at most about a hundred
                    // updates reach the notification.
                    if (percent != shown) {
                        shown = percent;
                        handler.post(() -> showProgress(percent));
                    }
                }
            }
            // Runs only after the try has closed both streams, so the file is complete.
            handler.post(() -> finished(file, successFlag));
        } catch (IOException e) {
            // The partial file is removed so the installer never sees it.
            file.delete();
            handler.post(() -> {
                manager.notify(NOTIFY_ID, builder(R.string.update_failed, errorFlag).setAutoCancel(true).build());
                stopSelf();
            });
        }
    }

    private void showProgress(int percent) {
        // Ongoing so it cannot be swiped away mid-download; defaults 0 keeps each update silent.
        manager.notify(NOTIFY_ID, builder(R.string.update_downloading, 0).setOngoing(true)
                .setProgress(100, percent, false).build());
    }

    /** Hands the file to the system installer, also from a tap on the notification. */
    private void finished(File file, int successFlag) {
        // The authority must match the app's FileProvider declaration, and the directory must be
        // one it shares, or this throws.
        Uri uri = FileProvider.getUriForFile(this, "com.selrezo.sanzhaiyingsheng.fileprovider", file);
        Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        manager.notify(NOTIFY_ID, builder(R.string.update_done, successFlag).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, install, PendingIntent.FLAG_IMMUTABLE)).build());
        startActivity(install);
        stopSelf();
    }

    @SuppressWarnings("deprecation")
    private Notification.Builder builder(int text, int defaults) {
        // Builders before O take no channel.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(this, CHANNEL) : new Notification.Builder(this);
        return builder.setSmallIcon(R.mipmap.app_logo).setContentTitle(getString(R.string.app_name))
                .setContentText(getString(text)).setDefaults(defaults);
    }

    /**
     * Builds the start intent: create sets the URL and comes first, the setters are optional, and
     * build starts the service.
     */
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
