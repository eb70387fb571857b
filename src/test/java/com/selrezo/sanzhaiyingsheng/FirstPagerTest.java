/*
 * Robolectric tests for the video feed screen, which opens from the home screen's second tab, run
 * against a stub server whose data the tests extend with works and comments. Helpers start the
 * app, wait for the feed's first row, scroll to the load-more end and log in. Most checks read the
 * first row the feed list has laid out. Network loss is simulated through the shadow
 * ConnectivityManager. tearDown settles, releases the players and destroys both activities before
 * stopping the server.
 */
package com.selrezo.sanzhaiyingsheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.selrezo.sanzhaiyingsheng.system.activity.FirstPagerActivity;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import master.flame.danmaku.ui.widget.DanmakuView;
import stubserver.Data;
import stubserver.StubServer;

/**
 * The 视频 tab (FirstPagerActivity): the feed, paging on each tab, the type toggle, blacklist,
 * the danmaku dialog, retry and back.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstPagerTest {
    private StubServer server;
    private Activity home;
    /**
     * Set in tab. tearDown destroys it without a null check, so every test reaches tab through
     * open or directly.
     */
    private FirstPagerActivity fpa;
    /**
     * The feed list. row and title read its child 0.
     */
    private RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        AppDriver.onWifi();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.settle();
        Jzvd.releaseAllVideos();
        // Destroying drops the screens' bus subscriptions, which outlive the test.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(fpa);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        server.stop();
    }

    /** Starts the app and taps the 视频 tab (online, once 首页's rows are there). */
    private void tab(boolean online) {
        home = AppDriver.startApp();
        RecyclerView homeRows = home.findViewById(R.id.rv_video);
        // Offline, the home rows never arrive, so the !online term ends the wait at once.
        AppDriver.waitFor(() -> !online || homeRows.getChildCount() > 0);
        ((ViewGroup) home.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        fpa = (FirstPagerActivity) AppDriver.next(home);
        rv = fpa.findViewById(R.id.rv_video);
    }

    /** Opens the 视频 tab and waits for the feed's first row. */
    private void open() {
        tab(true);
        // Also waits for the refresh spinner to stop, so the first page has fully arrived.
        AppDriver.waitFor(() -> rv.getChildCount() > 0 && !swipe().isRefreshing());
    }

    private SwipeRefreshLayout swipe() {
        return fpa.findViewById(R.id.swipe_video);
    }

    private View row(int id) {
        // Child 0 is the first row laid out, and which row that is changes as the list scrolls.
        return rv.getChildAt(0).findViewById(id);
    }

    private String title() {
        // An empty list gives "", so waits can poll before any row exists.
        View t = rv.getChildCount() == 0 ? null : row(R.id.tv_item_title_new);
        return t == null ? "" : ((TextView) t).getText().toString();
    }

    private void waitTitle(String title) {
        AppDriver.waitFor(() -> title.equals(title()));
    }

    /** Scrolls down until the footer says there is no more. */
    private void toEnd() {
        AppDriver.waitFor(() -> {
            rv.scrollBy(0, 100000);
            // rv.findViewById searches all children, so this finds the end view wherever the
            // footer sits.
            View end = rv.findViewById(R.id.load_more_end);
            return end != null && end.getVisibility() == View.VISIBLE;
        });
    }

    /** Logs in on the LoginActivity the tab has just opened. */
    private Data.User login(String... follows) {
        // Expects the login screen that an earlier guest tap started. The given ids are added
        // straight to the server record, so 关注 has content without any follow taps.
        AppDriver.login(fpa, server, "13800138006");
        Data.User me = server.data.users.get(SetDataUtil.getUserID());
        Collections.addAll(me.follows, follows);
        return me;
    }

    /** Five more videos by 小樱, so the feed has two pages. */
    private void addVideos() {
        for (int i = 0; i < 5; i++) {
            // Each new work by user 10001 gets one URL on an unreachable local port. Together with
            // the seeded videos this makes a second page.
            server.data.newWork("10001", "新视频" + i, 2, 1).url.add("http://127.0.0.1:1/v.mp4");
        }
    }

    @Test
    public void feedRefreshesAndASwipePlaysTheSelectedVideo() {
        open();
        assertEquals("木木的短视频", title());
        assertEquals("Lv.1", ((TextView) row(R.id.tv_item_level)).getText().toString());
        // Added after the first load, so it only appears once a refresh reloads page 1.
        server.data.newWork("10002", "新视频", 2, 1).url.add("http://127.0.0.1:1/v.mp4");
        long t = SystemClock.uptimeMillis();
        // A pull-down gesture: down at y 10, moves in 60 px steps to 1200, then release.
        swipe().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1200; y += 60) {
            swipe().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        waitTitle("新视频");
        // Scrolling one list height brings the next row to the top. Its player becomes the current
        // one and starts preparing.
        rv.smoothScrollBy(0, rv.getHeight());
        waitTitle("木木的短视频");
        Jzvd player = (Jzvd) row(R.id.item_jz_video);
        assertSame(player, JzvdMgr.getCurrentJzvd());
        assertEquals(Jzvd.CURRENT_STATE_PREPARING, player.currentState);
    }

    @Test
    public void loadMoreAndCategoryFollowTheActiveTab() {
        addVideos();
        open();
        // At the end, the top row is the last video of page 2.
        toEnd();
        assertEquals("小樱的短视频", title());
        // A category starts again at page 1, not at the page load-more reached.
        fpa.findViewById(R.id.ll_recommend).performClick();
        // The category list opens in a popup with four entries. Index 2 is a single category.
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_recommend);
        AppDriver.waitFor(() -> list.getChildCount() == 4);
        list.getChildAt(2).performClick();
        waitTitle("阿杰的短视频");
        // 推荐, first in the list, is every category again from page 1.
        fpa.findViewById(R.id.ll_recommend).performClick();
        RecyclerView again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_recommend);
        AppDriver.waitFor(() -> again.getChildCount() == 4);
        // Index 0 is 推荐, and the newest added video comes first again.
        again.getChildAt(0).performClick();
        waitTitle("新视频4");

        // Tapping 关注 as a guest leads to login. After logging in with 10001 followed, the second
        // tap loads that author's videos.
        fpa.findViewById(R.id.ll_attention).performClick();
        login("10001");
        fpa.findViewById(R.id.ll_attention).performClick();
        waitTitle("新视频4");
        // Load-more on 关注 appends 关注's page 2: 小樱's five new videos and her first.
        toEnd();
        assertEquals("小樱的短视频", title());
        // One screen up from the end shows the first of the five added videos.
        rv.scrollBy(0, -rv.getHeight());
        assertEquals("新视频0", title());
    }

    @Test
    public void typeToggleReloadsPicturesFromPageOne() {
        addVideos();
        open();
        toEnd();
        TextView type = fpa.findViewById(R.id.tv_main_type);
        // The toggle switches the feed to pictures, relabels itself 短视频, and stores main type "1".
        type.performClick();
        // Page 1 of the pictures, from the top.
        AppDriver.waitFor(() -> {
            rv.scrollBy(0, -100000);
            return title().equals("木木的图集");
        });
        assertEquals("短视频", type.getText().toString());
        assertEquals("1", SetDataUtil.getMainType());
        // A picture row shows the banner and hides the danmaku send icon.
        assertEquals(View.VISIBLE, row(R.id.banner_gallery).getVisibility());
        assertEquals(View.GONE, row(R.id.iv_send_danmu).getVisibility());
    }

    @Test
    public void followLikeAndBlacklistTheAuthor() {
        open();
        // A guest tap on blacklist leads to the login that follows.
        row(R.id.tv_item_blacklist).performClick();
        Data.User me = login();
        TextView follow = (TextView) row(R.id.tv_item_attention);
        follow.performClick();
        AppDriver.waitFor(() -> follow.getText().toString().equals("已关注"));
        // The first feed row's author is user 10003.
        assertTrue(me.follows.contains("10003"));
        row(R.id.ll_item_production_like).performClick();
        AppDriver.waitFor(() -> ((TextView) row(R.id.tv_item_like_num)).getText().toString().equals("1"));

        row(R.id.tv_item_blacklist).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要拉黑吗？拉黑后此条内容将会被删除。", shadowOf(dialog).getMessage().toString());
        // Confirming removes that author's row, so the next video moves to the top.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitTitle("阿杰的短视频");
        assertTrue(me.blacklist.contains("10003"));
    }

    @Test
    public void withoutNetworkTheRetryButtonLoadsTheFeedAndBackTwiceExits() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared before the tab opens, so the screen shows its no-network
        // view.
        shadowOf(cm).setActiveNetworkInfo(null);
        tab(false);
        assertEquals(View.VISIBLE, fpa.findViewById(R.id.ll_no_network).getVisibility());
        AppDriver.onWifi();
        fpa.findViewById(R.id.iv_try_again).performClick();
        waitTitle("木木的短视频");
        assertEquals(View.GONE, fpa.findViewById(R.id.ll_no_network).getVisibility());
        // The first back only warns. The second one finishes the screen.
        fpa.onBackPressed();
        assertFalse(fpa.isFinishing());
        fpa.onBackPressed();
        assertTrue(fpa.isFinishing());
    }

    @Test
    public void sendDanmakuIconOpensTheDanmakuDialogAndBackKeepsTheDanmaku() throws Exception {
        // This test needs playback, which setUp does not arrange, so it installs the media
        // provider itself.
        DetailTest.playable();
        DetailTest.comment(server, 6, "前排", "100");
        open();
        row(R.id.iv_send_danmu).performClick();
        login();
        DetailTest.play((Jzvd) row(R.id.item_jz_video));
        // mDanmakuView is read straight from the activity. It stays null until a video plays, as
        // the last test shows.
        AppDriver.waitFor(() -> fpa.mDanmakuView != null);
        DanmakuView danmaku = fpa.mDanmakuView;
        AppDriver.waitFor(() -> DetailTest.drawn(danmaku).contains("前排") || DetailTest.idle(100));
        row(R.id.iv_send_danmu).performClick();
        // This screen tags its input dialog with a capital A, unlike the detail screen.
        View dialog = DetailTest.dialog(fpa, "AddDanmaFragmentDialog");
        EditText text = dialog.findViewById(R.id.et_send_write);
        text.setText("弹幕来了");
        dialog.findViewById(R.id.iv_send_danmu).performClick();
        // drawn joins texts with commas, so this matches the new danmaku drawn right after the
        // seeded one.
        AppDriver.waitFor(() -> DetailTest.drawn(danmaku).contains("前排,弹幕来了") || DetailTest.idle(100));
        text.setText("评论来了");
        // The comment button sends the text as a comment and closes the dialog. The server's last
        // comment must be the typed text.
        dialog.findViewById(R.id.iv_send_comment).performClick();
        AppDriver.waitFor(() -> fpa.getFragmentManager().findFragmentByTag("AddDanmaFragmentDialog") == null);
        assertEquals("评论来了", server.data.comments.get(server.data.comments.size() - 1).text);

        // Leaving fullscreen and the first back press keep the danmaku, which the switch still hides.
        ((Jzvd) row(R.id.item_jz_video)).fullscreenButton.performClick();
        Thread.sleep(350); // JiaoZi ignores back in the first 300 ms of fullscreen
        // The first back leaves fullscreen, and the second only shows the exit warning. The same
        // danmaku view survives both.
        fpa.onBackPressed();
        assertTrue(JzvdMgr.getSecondFloor() == null);
        fpa.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertSame(danmaku, fpa.mDanmakuView);
        row(R.id.iv_item_production_danmu_new).performClick();
        assertFalse(danmaku.isShown());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainFromTheFooter() {
        addVideos();
        open();
        // The second page of the recommend call fails until the flag is cleared.
        AtomicBoolean fail = AppDriver.failPage(server, "recommend", 2);
        View footer = AppDriver.failedFooter(rv);
        fail.set(false);
        footer.performClick();
        toEnd();
        assertEquals("小樱的短视频", title());
    }

    /** The like of the first comment shown on the row on screen. */
    private View commentLike() {
        // Reaches into the comment list inside the top feed row and returns its first comment's
        // like group.
        return ((RecyclerView) row(R.id.rv_comment)).getChildAt(0).findViewById(R.id.ll_comment_like);
    }

    @Test
    public void aCommentLikeWhileTheNextRowIsBoundLikesTheCommentTapped() {
        DetailTest.comment(server, 6, "木木的评论", null);
        DetailTest.comment(server, 4, "阿杰的评论", null);
        open();
        commentLike().performClick();
        Data.User me = login();
        // Half way down the next row, with its own comment, is bound.
        rv.scrollBy(0, rv.getHeight() / 2);
        // With the next row half in view, child 0 is still the first row, so this tap must like
        // the work 6 comment, index 0, and leave index 1 untouched.
        commentLike().performClick();
        AppDriver.waitFor(() -> ((TextView) commentLike().findViewById(R.id.tv_comment_like)).getText().toString().equals("1"));
        assertTrue(server.data.comments.get(0).praises.contains(me.uid));
        assertTrue(server.data.comments.get(1).praises.isEmpty());
    }

    @Test
    public void aCommentLikeRepliedAfterTheNextRowIsBoundStaysOnItsComment() throws Exception {
        DetailTest.comment(server, 6, "木木的评论", null);
        DetailTest.comment(server, 4, "阿杰的评论", null);
        open();
        commentLike().performClick();
        login();
        // The praise reply is held back until the latch is counted down, so the scroll and the
        // rebinding of rows happen while the request is open.
        CountDownLatch reply = AppDriver.hold(server, "praise");
        commentLike().performClick();
        rv.scrollBy(0, rv.getHeight() / 2);
        reply.countDown();
        AppDriver.settle();
        // Back up, down to the next row and up again: each row is bound anew from its data.
        rv.scrollBy(0, -rv.getHeight() / 2);
        rv.scrollBy(0, rv.getHeight());
        waitTitle("阿杰的短视频");
        // The next row's comment was never liked, so it still reads 0.
        assertEquals("0", ((TextView) commentLike().findViewById(R.id.tv_comment_like)).getText().toString());
        rv.scrollBy(0, -rv.getHeight());
        waitTitle("木木的短视频");
        // Back on the first row, the like sent before the scroll reads 1.
        assertEquals("1", ((TextView) commentLike().findViewById(R.id.tv_comment_like)).getText().toString());
    }

    @Test
    public void aDanmakuSentBeforeTheVideoPlaysWaitsForIt() {
        open();
        row(R.id.iv_send_danmu).performClick();
        login();
        row(R.id.iv_send_danmu).performClick();
        View dialog = DetailTest.dialog(fpa, "AddDanmaFragmentDialog");
        ((EditText) dialog.findViewById(R.id.et_send_write)).setText("弹幕来了");
        dialog.findViewById(R.id.iv_send_danmu).performClick();
        // No video has played, so no danmaku view exists yet, and sending does not create one.
        assertTrue(fpa.mDanmakuView == null);
    }
}
