/*
 * Tests the update flow that runs when the app starts. Each test seeds a version through
 * server.data.addVersion with a channel, a version code one above the installed versionCode read
 * in setUp, and a flag; true hides the cancel button and makes the dialog uncancelable. dialog()
 * starts the app and polls until the fragment tagged TAG appears. update() taps the update button
 * and then runs the UpdateService it started by hand, because Robolectric only records started
 * services. notice() reads the first notification's text, through which the download reports
 * success or failure.
 */
package com.selrezo.sanzhaiyingsheng;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.selrezo.sanzhaiyingsheng.util.update.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import cn.jzvd.Jzvd;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.Data;
import stubserver.StubServer;

/** The version check at start, the update dialog, the download and the install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The dialog is looked up through the platform getFragmentManager, not a support one, under
     * this tag.
     */
    private static final String TAG = "UpdateVersionFragmentDialog";
    private StubServer server;
    private Application app;
    private Activity home;
    /**
     * The installed versionCode; seeded versions use appVersion + 1 so they count as newer.
     */
    private int appVersion;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        app = RuntimeEnvironment.getApplication();
        appVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    }

    @After
    public void tearDown() {
        // releaseAllVideos is static, so it reaches any Jzvd player the home screen set up without
        // a reference to its view.
        Jzvd.releaseAllVideos();
        server.stop();
    }

    /** Starts the app and waits for the update dialog. */
    private DialogFragment dialog() {
        home = AppDriver.startApp();
        // The version check answers asynchronously, so the dialog is polled for rather than
        // expected straight after start.
        AppDriver.waitFor(() -> home.getFragmentManager().findFragmentByTag(TAG) != null);
        return (DialogFragment) home.getFragmentManager().findFragmentByTag(TAG);
    }

    /** Taps update and runs the service it starts. */
    private void update(DialogFragment dialog) {
        dialog.getView().findViewById(R.id.iv_sure_update).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1 on a service built
        // from the recorded intent, so the download runs inside the test.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
    }

    private String notice() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // An empty string when there is no notification lets waitFor compare with equals without a
        // null check.
        return all.isEmpty() ? "" : all.get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void newerForcedVersionShowsDialogThatCannotBeDismissed() {
        server.data.addVersion("official", appVersion + 1, true);
        DialogFragment dialog = dialog();
        assertFalse(dialog.isCancelable());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.iv_cancel_update).getVisibility());
        // After the back press, idling the main looper runs any dismissal it posted, so isShowing
        // below reflects the result.
        dialog.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void sameVersionOrOtherChannelShowsNothing() throws Exception {
        server.data.addVersion("huawei", appVersion + 1, true);
        home = AppDriver.startApp();
        // Absence cannot be waited for, so this reads RequestManager's static OkHttpClient by
        // reflection (get(null) because the field is static). It then waits until its dispatcher
        // has no running or queued calls, which means the version reply has been handled.
        Field client = com.fxkj.publicframework.requestdata.RequestManager.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        AppDriver.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Runs the callbacks the reply posted to the main thread before checking that no dialog
        // was added.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getFragmentManager().findFragmentByTag(TAG));
    }

    @Test
    public void cancelClosesDialog() {
        server.data.addVersion("official", appVersion + 1, false);
        DialogFragment dialog = dialog();
        dialog.getView().findViewById(R.id.iv_cancel_update).performClick();
        // Dismissal is committed through the main looper, so it is idled before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getFragmentManager().findFragmentByTag(TAG));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void updateAsksStoragePermissionsThenDownloadsAndInstalls() throws Exception {
        Data.Version v = server.data.addVersion("official", appVersion + 1, true);
        DialogFragment dialog = dialog();
        // Only the read permission is granted, so the tap must request storage permission.
        // Robolectric records requestPermissions as a started activity with
        // ACTION_REQUEST_PERMISSIONS, and no download service starts yet.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        dialog.getView().findViewById(R.id.iv_sure_update).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With both permissions granted, a second tap on the same dialog starts the service.
        update(dialog);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertNull(home.getFragmentManager().findFragmentByTag(TAG));
        // peek leaves the intent in place, so the install intent can be taken with
        // getNextStartedActivity once it shows up.
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed to the installer as a FileProvider content URI under the package name
        // plus .fileprovider.
        assertEquals("com.selrezo.sanzhaiyingsheng.fileprovider", install.getData().getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            byte[] expected = ("apk official " + (appVersion + 1)).getBytes();
            // The buffer is one byte longer than expected, so a longer file would show up as a
            // larger read count. For example, if appVersion were 1, expected is "apk official 2",
            // 14 bytes, the buffer holds 15, and the read must return 14.
            byte[] got = new byte[expected.length + 1];
            assertEquals(expected.length, in.read(got));
            assertArrayEquals(expected, Arrays.copyOf(got, expected.length));
        }
        assertEquals(app.getString(R.string.update_done), notice());
    }

    @Test
    public void failedDownloadNotifiesAndInstallsNothing() {
        // Appending .missing points the download at another path, which this test expects to fail.
        server.data.addVersion("official", appVersion + 1, false).channel_url += ".missing";
        // Both permissions are granted up front, so the first tap starts the service without a
        // permission request.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        update(dialog());
        AppDriver.waitFor(() -> app.getString(R.string.update_failed).equals(notice()));
        assertNull(shadowOf(app).getNextStartedActivity());
        // list() gives null when update/flag does not exist, so null and an empty array both show
        // that no downloaded file was left behind.
        String[] left = new File(app.getFilesDir(), "update/flag").list();
        assertTrue(left == null || left.length == 0);
    }
}
