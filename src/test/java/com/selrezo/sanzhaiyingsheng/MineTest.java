/*
 * Robolectric tests that drive the app's 我的 tab against a stub server. setUp starts the server and
 * gives its first user a fixed phone number. openMine then starts the app, optionally logs in
 * through LoginActivity, taps the last tab-bar child and waits for the list to fill. Helpers
 * scroll the list, detect the "no more" footer, tap rows and fake a pull-down gesture. Tests post
 * RxBus events and edit the server's data to trigger reloads and failures. tearDown destroys every
 * opened activity, stops the server and clears the app.server property.
 */
package com.selrezo.sanzhaiyingsheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.avos.avoscloud.im.v2.AVIMException;
import com.selrezo.sanzhaiyingsheng.system.activity.LoginActivity;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.leancloud.chatkit.LCChatKit;
import stubserver.Data;
import stubserver.StubServer;

/** The 我的 tab, logged in (through LoginActivity) as a seeded user with works. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * The login phone number; setUp writes it onto the chosen user so AppDriver.login can sign in
     * with it.
     */
    private static final String PHONE = "13800138000";
    private StubServer server;
    private Data.User user;
    /**
     * The activity from AppDriver.startApp that holds the tab bar; logout and re-login tests
     * compare against it and click its views.
     */
    private Activity first;
    /**
     * Every activity openMine records here is destroyed in tearDown, in the order it was opened.
     */
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Takes whichever user the map's iterator yields first, so the user under test depends on
        // the map's order.
        user = server.data.users.values().iterator().next();
        user.phone = PHONE;
    }

    @After
    public void tearDown() {
        // Destroying drops each screen's bus subscriptions, which outlive the test.
        for (Activity a : opened) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        }
        server.stop();
        System.clearProperty("app.server");
    }

    private Activity openMine() {
        return openMine(true);
    }

    /**
     * With logIn false, the tab opens in the logged-out state. With it true, the login finishes
     * before the tab is tapped, so the tab loads with a user already stored.
     */
    private Activity openMine(boolean logIn) {
        first = AppDriver.startApp();
        if (logIn) {
            first.startActivity(new Intent(first, LoginActivity.class));
            opened.add(AppDriver.login(first, server, PHONE));
        }
        ViewGroup bar = first.findViewById(R.id.main_tab_bar);
        // The 我的 tab is the tab bar's last child.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Activity mine = AppDriver.next(first);
        opened.add(mine);
        // Returns only after the list has at least one child, so callers may read row 0 at once.
        AppDriver.waitFor(() -> list(mine).getChildCount() > 0);
        return mine;
    }

    /** Scrolls to the end; true when the footer shows "no more" under n rows. */
    private static boolean endsAfter(Activity mine, int n) {
        RecyclerView rv = list(mine);
        // 100000 px is far beyond any list height, so the list lands at its bottom.
        rv.scrollBy(0, 100000);
        View last = rv.getChildAt(rv.getChildCount() - 1);
        // The footer sits at layout position n and is the last child only when exactly n items
        // precede it; endsAfter(mine, 13) needs rows 0 to 12 before the footer.
        RecyclerView.ViewHolder holder = rv.findViewHolderForLayoutPosition(n);
        return holder != null && holder.itemView == last
                && last.findViewById(R.id.load_more_end).getVisibility() == View.VISIBLE;
    }

    private static boolean firstIsVideo(Activity mine) {
        RecyclerView rv = list(mine);
        // Scrolling back to the top makes child 0 the first row.
        rv.scrollBy(0, -100000);
        // The refresh tests add a work expected to show this video marker in row 0, so a visible
        // marker there means page one has been reloaded.
        return rv.getChildAt(0).findViewById(R.id.iv_produc_video).getVisibility() == View.VISIBLE;
    }

    private static RecyclerView list(Activity mine) {
        return mine.findViewById(R.id.rv_my);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void addWorks(int n) {
        for (int i = 0; i < n; i++) {
            // Each work gets a numbered title and the single tag "标签".
            server.data.newWork(user.uid, "作品" + i, 1, 1, "标签");
        }
    }

    /** Taps the first row; returns the resId of the detail screen it opens. */
    private static int firstRowId(Activity mine) {
        list(mine).getChildAt(0).performClick();
        // getNextStartedActivity pops the intent the click just started, so a second call would
        // return a later one.
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().endsWith(".ArtWorkDetailActivity"));
        return intent.getIntExtra("resId", -1);
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // One DOWN, ten MOVEs spaced 10 ms apart and an UP at 200 ms, all at x 100; from 50 to 800
        // the moves land at 125, 200, and so on up to 800.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void headerShowsAvatarNicknameAndId() {
        Activity mine = openMine();
        assertEquals(user.nickname, text(mine, R.id.tv_my_nickName));
        assertEquals("ID:" + user.uid, text(mine, R.id.tv_my_userId));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_my_createGroup).getVisibility());
        ImageView head = mine.findViewById(R.id.iv_image_headimg);
        // The avatar loads asynchronously, so the test waits until the ImageView holds a bitmap.
        AppDriver.waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void worksPageToTheEndAndPullRefreshStartsAgain() {
        addWorks(11);
        Activity mine = openMine();
        AppDriver.waitFor(() -> endsAfter(mine, 13));

        // Added after the first load, so it can only appear if the pull really reloads page one.
        Data.Work fresh = server.data.newWork(user.uid, "新作品", 2, 1);
        // The pull is made from the top of the list.
        list(mine).scrollBy(0, -100000);
        drag(mine.findViewById(R.id.swipe_my), 50, 800);
        AppDriver.waitFor(() -> firstIsVideo(mine));
        assertEquals(fresh.id, firstRowId(mine));
        // One more work pushes the footer from position 13 to 14.
        AppDriver.waitFor(() -> endsAfter(mine, 14));
    }

    @Test
    public void aFailedLoadMoreIsAskedAgainForTheSamePage() {
        addWorks(11);
        Activity mine = openMine();
        // The server fails "myworks" page 2 until the returned flag is cleared. failedFooter hands
        // back the footer once that load has failed. Ending at 13 afterwards shows the retry
        // fetched page 2 rather than skipping it.
        AtomicBoolean failing = AppDriver.failPage(server, "myworks", 2);
        View footer = AppDriver.failedFooter(list(mine));
        failing.set(false);
        footer.performClick();
        AppDriver.waitFor(() -> endsAfter(mine, 13));
    }

    @Test
    public void aWorkWithoutTagsShowsNoTagsOfAnEarlierRow() throws Exception {
        Activity mine = openMine();
        ViewGroup tags = list(mine).getChildAt(0).findViewById(R.id.tag_flowlayout);
        AppDriver.waitFor(() -> tags.getChildCount() > 0);
        Data.Work bare = server.data.newWork(user.uid, "无标签", 1, 1);
        // The tags of row 0 were drawn first. The reload then puts the tagless work in row 0, and
        // the check below needs its flow layout emptied instead of keeping the earlier tags.
        RxBus.getDefault().post("refreshUserInfo");
        AppDriver.settle();
        assertEquals(bare.id, firstRowId(mine));
        ViewGroup bareTags = list(mine).getChildAt(0).findViewById(R.id.tag_flowlayout);
        assertEquals(0, bareTags.getChildCount());
    }

    @Test
    public void aWorkOpensItsDetail() {
        Activity mine = openMine();
        assertEquals(server.data.works.get(1).id, firstRowId(mine));
    }

    @Test
    public void copyPutsTheIdOnTheClipboard() {
        Activity mine = openMine();
        mine.findViewById(R.id.tv_my_copy).performClick();
        ClipboardManager cm = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.uid, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createGroupAsksForANameAndCreatesIt() {
        Activity mine = openMine();
        mine.findViewById(R.id.tv_my_createGroup).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With an empty name, commit only toasts and leaves the dialog open.
        dialog.findViewById(R.id.btn_create_group_commit).performClick();
        assertEquals("请输入讨论组名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_create_group_content)).setText("周末观影");
        dialog.findViewById(R.id.btn_create_group_commit).performClick();
        assertFalse(dialog.isShowing());
        AppDriver.waitFor(() -> "讨论组创建成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new group is the last one in the server's list.
        Data.Group group = server.data.groups.get(server.data.groups.size() - 1);
        assertEquals("周末观影", group.name);
        assertEquals(user.uid, group.uid);
        assertFalse(group.objectId.isEmpty());
    }

    @Test
    public void aFailedCreateGroupToastsOnce() {
        Activity mine = openMine();
        // Deleting the user on the server after login makes the create request fail with "用户不存在".
        // The toast count checks that this shows once, not twice.
        server.data.users.remove(user.uid);
        mine.findViewById(R.id.tv_my_createGroup).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_create_group_content)).setText("组");
        int before = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.btn_create_group_commit).performClick();
        AppDriver.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void settingsLogoutClearsTheUserAndReturnsToTheFirstTab() {
        Activity mine = openMine();
        // Logging in connected the chat client under the user's uid.
        assertEquals(user.uid, LCChatKit.getInstance().getClient().getClientId());
        mine.findViewById(R.id.iv_set_up).performClick();
        Activity setting = AppDriver.next(mine);
        setting.findViewById(R.id.tv_logout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出登录吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the logout and the activity finishes and starts it causes.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", SetDataUtil.getUserID());
        assertTrue(mine.isFinishing() && setting.isFinishing());
        // The next activity started from the tab must be the same class as the first screen.
        Activity home = AppDriver.next(mine);
        assertEquals(first.getClass(), home.getClass());
        // The chat client is closed: it can no longer start a conversation.
        AVIMException[] error = new AVIMException[1];
        // On a closed client, the callback receives an exception; waitFor ends once one arrives.
        LCChatKit.getInstance().getClient().createConversation(null, "x", null,
                new com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback() {
                    @Override
                    public void done(com.avos.avoscloud.im.v2.AVIMConversation c, AVIMException e) {
                        error[0] = e;
                    }
                });
        AppDriver.waitFor(() -> error[0] != null);
    }

    @Test
    public void afterAPublishTheListReloadsFromPageOne() {
        addWorks(11);
        Activity mine = openMine();
        AppDriver.waitFor(() -> endsAfter(mine, 13));
        Data.Work published = server.data.newWork(user.uid, "刚发布", 2, 1);
        // "refreshWork" is the event PublishTest expects a successful publish to post.
        RxBus.getDefault().post("refreshWork");
        // Idles two seconds of looper time so that delayed handling of the event runs before
        // polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppDriver.waitFor(() -> firstIsVideo(mine));
        assertEquals(published.id, firstRowId(mine));
        AppDriver.waitFor(() -> endsAfter(mine, 14));
    }

    @Test
    public void aLoginFromTheAttentionTabRefreshesTheOpenTab() {
        // Gives the logged-out app a fixed device id.
        Settings.Secure.putString(App.context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Activity mine = openMine(false);
        assertEquals("ID:", text(mine, R.id.tv_my_userId));
        // Logs in from the ll_attention entry on the first screen instead of from the tab.
        first.findViewById(R.id.ll_attention).performClick();
        AppDriver.login(first, server, PHONE);
        ViewGroup bar = first.findViewById(R.id.main_tab_bar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // Tapping the tab again starts the tab's class once more. The already open instance, not a
        // new one, is then expected to show the user.
        assertEquals(mine.getClass().getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        AppDriver.waitFor(() -> text(mine, R.id.tv_my_userId).equals("ID:" + user.uid));
        assertEquals(user.nickname, text(mine, R.id.tv_my_nickName));
        ImageView head = mine.findViewById(R.id.iv_image_headimg);
        AppDriver.waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
        AppDriver.waitFor(() -> {
            // Row 0 may lack the marker view while the list reloads, hence the null check.
            View video = list(mine).getChildAt(0).findViewById(R.id.iv_produc_video);
            return video != null && video.getVisibility() == View.VISIBLE;
        });
        assertEquals(server.data.works.get(1).id, firstRowId(mine));
    }

    @Test
    public void loggedOutTheTabShowsNoWorks() {
        Settings.Secure.putString(App.context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Activity mine = openMine(false);
        assertEquals("ID:", text(mine, R.id.tv_my_userId));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_my_createGroup).getVisibility());
        // The empty-state view exists only once the logged-out load has finished.
        AppDriver.waitFor(() -> mine.findViewById(R.id.tv_no_data) != null);
        assertEquals("去发布第一个作品吧", text(mine, R.id.tv_no_data));
    }
}
