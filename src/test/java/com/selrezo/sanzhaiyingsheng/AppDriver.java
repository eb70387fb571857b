package com.selrezo.sanzhaiyingsheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selrezo.sanzhaiyingsheng.system.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test helper: starts the stand-in server, starts the app from MainActivity and follows the
 * screens it opens.
 */
public class AppDriver {
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start();
        // Set before the app starts, so the app's requests go to this server.
        System.setProperty("app.server", server.url());
        return server;
    }

    /** Makes the server refuse this page of the path, as a timeout would, until the switch is turned off. */
    public static AtomicBoolean failPage(StubServer server, String path, int page) {
        AtomicBoolean fail = new AtomicBoolean(true);
        // The current handler is kept and called by the wrapper, so failPage and hold can be
        // stacked on one path.
        StubServer.Api api = server.api(path);
        server.api(path, req -> {
            // A request without a page parameter counts as page 1.
            if (fail.get() && req.intParam("page", 1) == page) {
                throw new StubServer.Failure("网络超时");
            }
            return api.handle(req);
        });
        return fail;
    }

    /** Holds the path's replies back until the latch is opened (the server answers nothing else meanwhile). */
    public static CountDownLatch hold(StubServer server, String path) {
        CountDownLatch open = new CountDownLatch(1);
        StubServer.Api api = server.api(path);
        server.api(path, req -> {
            try {
                // The await result is ignored, so after 30 s the reply goes out even if the latch
                // was never opened.
                open.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return api.handle(req);
        });
        return open;
    }

    /** Puts the device on Wi-Fi, so the players start without asking about mobile data. */
    public static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Starts the app; returns the first tab screen that MainActivity opens. */
    public static Activity startApp() {
        // setup() runs the activity up to resumed. The tab screen MainActivity starts is only
        // built by next.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return next(main);
    }

    /** Builds and shows the activity that the given one started last. */
    public static Activity next(Activity from) {
        // Each call takes the intent off the queue, so a second call for the same start finds
        // nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started by " + from);
        }
        return launch(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            // An intent with no component, such as an action-only intent, fails here.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ButterKnife drops clicks until a posted runnable runs; a test that ended before the looper
     * ran it would leave later tests' clicks dropped.
     */
    public static void clicksOn() throws Exception {
        // The field is static, hence the null receiver.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Waits until every request sent has its reply delivered on the main looper. */
    public static void settle() throws Exception {
        java.lang.reflect.Field client = com.fxkj.publicframework.requestdata.RequestManager.class.getDeclaredField("client");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
        // Running and queued calls are both counted; a queued call has not started yet.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Replies posted to the main looper run only once it is idled after the count reaches
        // zero.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in with this phone on the LoginActivity the screen has just opened; returns that screen. */
    public static Activity login(Activity from, StubServer server, String phone) {
        Activity login = next(from);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_get_code).performClick();
        // The code is read from the server's records, since no SMS is sent.
        waitFor(() -> server.data.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.data.lastSmsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        // A finishing login screen means the login went through.
        waitFor(login::isFinishing);
        return login;
    }

    /** Scrolls to the end of the list until its footer says the next page failed; returns the footer. */
    public static View failedFooter(RecyclerView rv) {
        waitFor(() -> {
            // Scrolling by 100000 px reaches the end each pass, so every page that loads moves the
            // footer down and triggers the next load.
            rv.scrollBy(0, 100000);
            View failed = rv.findViewById(R.id.load_more_fail);
            return failed != null && failed.getVisibility() == View.VISIBLE;
        });
        // This is the footer row, the parent of the failure view.
        return (View) rv.findViewById(R.id.load_more_fail).getParent();
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling comes before the check, so waitFor(() -> true) just runs pending main-thread
            // work once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The pause gives other threads time to deliver replies.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
