/*
 * Drives HomePageActivity under Robolectric against a fresh StubServer for each test. It covers
 * the recommend and followed feeds in the vp_home pager: paging with a retry footer,
 * pull-to-refresh, the type toggle, the category popup, follow, like, share, search, and which
 * row's video player is current. Helpers find the RecyclerView on a pager page, read its row
 * titles, and keep scrolling or sending synthetic touches until an AppDriver.waitFor condition
 * holds. Tests change the server's data directly to add works or follows, then read it back to
 * check what the app sent. tearDown releases every video player and stops the server.
 */
package com.selrezo.sanzhaiyingsheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrezo.sanzhaiyingsheng.system.activity.HomePageActivity;
import com.selrezo.sanzhaiyingsheng.system.activity.LoginActivity;
import com.selrezo.sanzhaiyingsheng.system.activity.SearchActivity;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import stubserver.Data;
import stubserver.StubServer;

/**
 * The 首页 tab: its two feeds, type and category filters, follow, like, share and search.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private static final String PHONE = "13800138000";
    private StubServer server;
    /**
     * Set by open() or startApp(); every view lookup below goes through it, so one of those must
     * run first.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // The current player is held by JzvdMgr's static state, so it is released here rather than
        // left for the next test.
        Jzvd.releaseAllVideos();
        server.stop();
    }

    /** Starts the app on 首页 and waits for the recommend feed's first row. */
    private RecyclerView open() {
        home = AppDriver.startApp();
        assertTrue(home instanceof HomePageActivity);
        return loaded(0);
    }

    private RecyclerView loaded(int page) {
        // The page index is the pager's child order; the tests use 0 for the recommend list and 1
        // for the followed list. Loading counts as done once a row is attached and the spinner has
        // stopped.
        final RecyclerView rv = ((ViewPager) home.findViewById(R.id.vp_home)).getChildAt(page).findViewById(R.id.rv_video);
        AppDriver.waitFor(() -> rv.getChildCount() > 0 && !swipe(rv).isRefreshing());
        return rv;
    }

    private static SwipeRefreshLayout swipe(RecyclerView rv) {
        // Relies on the list's direct parent being the SwipeRefreshLayout; any other parent fails
        // the cast.
        return (SwipeRefreshLayout) rv.getParent();
    }

    /** Titles of the rows on screen. */
    private static String titles(RecyclerView rv) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_item_title_new);
            // Rows without a title view, such as the load-more footer, add nothing, and each
            // titled row adds "title,". One attached work row therefore reads "木木的短视频,", which is
            // why the expected strings hold a single title.
            s.append(t == null ? "" : t.getText() + ",");
        }
        return s.toString();
    }

    private static View row(RecyclerView rv, int id) {
        // The first attached child, that is the top row on screen.
        return rv.getChildAt(0).findViewById(id);
    }

    /** Scrolls to the end of the list until the condition holds. */
    private static void toEnd(RecyclerView rv, BooleanSupplier done) {
        AppDriver.waitFor(() -> {
            // Scrolls before each check so every poll pushes the list to its end again, which asks
            // for the next page until the condition is met.
            rv.scrollBy(0, 100000);
            return done.getAsBoolean();
        });
    }

    private static boolean shown(RecyclerView rv, int id) {
        View v = rv.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** Page 2 fails once: the footer says so, and a tap on it loads page 2, which ends with last. */
    private void nextPageFailsThenLoads(RecyclerView rv, String path, String last) {
        // The returned flag makes page 2 of the path fail; it is cleared before the footer tap, so
        // the retry succeeds.
        AtomicBoolean fail = AppDriver.failPage(server, path, 2);
        View footer = AppDriver.failedFooter(rv);
        assertEquals("网络超时", ShadowToast.getTextOfLatestToast());
        fail.set(false);
        footer.performClick();
        toEnd(rv, () -> shown(rv, R.id.load_more_end));
        assertEquals(last, titles(rv));
    }

    /** Logs in on the LoginActivity the home page has just opened; returns the server's user. */
    private Data.User login(String... follows) {
        // Passes only if the home page has just opened LoginActivity, so the caller must first tap
        // something that requires login.
        assertTrue(AppDriver.login(home, server, PHONE) instanceof LoginActivity);
        Data.User me = server.data.users.get(SetDataUtil.getUserID());
        // Follows are added straight to the server's user, so the next followed-feed load sees
        // them without any follow tap in the app.
        Collections.addAll(me.follows, follows);
        return me;
    }

    private void addVideos(int count, int category) {
        for (int i = 0; i < count; i++) {
            // Each new work belongs to author 10001 and gets a video URL on loopback port 1. Newer
            // works come first, so after adding four the top row is 新视频3.
            server.data.newWork("10001", "新视频" + i, 2, category).url.add("http://127.0.0.1:1/v.mp4");
        }
    }

    /** Starts on 首页, logs in from 关注 following the author and returns 关注's loaded list. */
    private RecyclerView followed(String author) {
        open();
        // The first tap on 关注 opens login because no user is logged in; the tap after login
        // switches the pager to page 1.
        home.findViewById(R.id.ll_attention).performClick();
        login(author);
        home.findViewById(R.id.ll_attention).performClick();
        return loaded(1);
    }

    /** Starts on 首页 with four more videos pulled in, so the feed has two pages. */
    private RecyclerView twoPages() {
        RecyclerView rv = open();
        addVideos(4, 1);
        // The new works only appear after the feed reloads from page 1, which the pull triggers.
        pull(swipe(rv));
        AppDriver.waitFor(() -> titles(rv).equals("新视频3,"));
        return rv;
    }

    private static PopupWindow popup() {
        // The latest popup in the whole app, whether it is the category list or the share panel,
        // so each call must follow the tap that opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pull(View swipe) {
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Drags from y=10 down to 1200 in 20 moves of 60 pixels, then lifts, a distance meant to
        // reach the refresh trigger; all events share one timestamp.
        for (int y = 60; y <= 1200; y += 60) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1200, 0));
    }

    @Test
    public void opensOnTheVideoFeedWithItsCategories() {
        RecyclerView rv = open();
        assertEquals("木木的短视频,", titles(rv));
        assertEquals("@木木", ((TextView) row(rv, R.id.tv_item_nickname_new)).getText().toString());
        assertEquals(View.VISIBLE, row(rv, R.id.item_jz_video).getVisibility());
        home.findViewById(R.id.ll_recommend).performClick();
        RecyclerView list = popup().getContentView().findViewById(R.id.rv_recommend);
        // The category popup is expected to list four categories.
        AppDriver.waitFor(() -> list.getChildCount() == 4);
    }

    @Test
    public void withoutNetworkTheRetryPanelLoadsTheFeed() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app shows its no-network panel instead of the feed.
        shadowOf(cm).setActiveNetworkInfo(null);
        home = AppDriver.startApp();
        // The panel may not be inflated yet, so the test first waits for the view to exist and
        // then for it to become visible.
        AppDriver.waitFor(() -> home.findViewById(R.id.ll_no_network) != null);
        View panel = home.findViewById(R.id.ll_no_network);
        AppDriver.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // A connected Wi-Fi network is restored before the retry tap, so the reload can reach the
        // stub.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        home.findViewById(R.id.iv_try_again).performClick();
        RecyclerView rv = loaded(0);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("木木的短视频,", titles(rv));
        home.findViewById(R.id.ll_recommend).performClick();
        assertNotNull(popup());
    }

    @Test
    public void pullToRefreshStartsAgainFromTheNewestWork() {
        RecyclerView rv = open();
        addVideos(1, 1);
        pull(swipe(rv));
        AppDriver.waitFor(() -> titles(rv).equals("新视频0,") && !swipe(rv).isRefreshing());
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilTheLast() {
        RecyclerView rv = twoPages();
        // Page 1 holds 5 works, page 2 the other 2; page 3 is empty and ends the list.
        toEnd(rv, () -> rv.findViewById(R.id.load_more_end) != null
                && rv.findViewById(R.id.load_more_end).getVisibility() == View.VISIBLE);
        assertEquals("小樱的短视频,", titles(rv));
    }

    @Test
    public void typeToggleReloadsWithPictures() {
        RecyclerView rv = open();
        TextView type = home.findViewById(R.id.tv_main_type);
        type.performClick();
        AppDriver.waitFor(() -> titles(rv).equals("木木的图集,"));
        // After the toggle the label reads 短视频 while the list shows the picture work, so the label
        // names the other type; the chosen type is also stored through SetDataUtil as "1".
        assertEquals("短视频", type.getText().toString());
        assertEquals("1", SetDataUtil.getMainType());
        assertEquals(View.VISIBLE, row(rv, R.id.banner_gallery).getVisibility());
        assertEquals(View.GONE, row(rv, R.id.item_jz_video).getVisibility());
        type.performClick();
        AppDriver.waitFor(() -> titles(rv).equals("木木的短视频,"));
    }

    @Test
    public void pickingACategoryReloadsItFromPageOne() {
        RecyclerView rv = twoPages();
        // The feed is moved onto page 2 first, so the category pick must reset paging to page 1.
        toEnd(rv, () -> titles(rv).contains("小樱的短视频"));
        home.findViewById(R.id.ll_recommend).performClick();
        RecyclerView list = popup().getContentView().findViewById(R.id.rv_recommend);
        AppDriver.waitFor(() -> list.getChildCount() == 4);
        // Entry index 2 is 游戏, which the label check below confirms.
        list.getChildAt(2).performClick();
        assertFalse(popup().isShowing());
        assertEquals("游戏", ((TextView) home.findViewById(R.id.tv_recommend)).getText().toString());
        AppDriver.waitFor(() -> titles(rv).equals("阿杰的短视频,"));
        // 推荐, first in the list, is every category again from page 1.
        home.findViewById(R.id.ll_recommend).performClick();
        RecyclerView again = popup().getContentView().findViewById(R.id.rv_recommend);
        AppDriver.waitFor(() -> again.getChildCount() == 4);
        again.getChildAt(0).performClick();
        // Only startsWith is checked: after the reset to all categories, the newest added work is
        // on top again.
        AppDriver.waitFor(() -> titles(rv).startsWith("新视频3,"));
    }

    @Test
    public void attentionTabAsksForLoginThenShowsTheFollowedAuthors() {
        RecyclerView recommend = open();
        home.findViewById(R.id.ll_attention).performClick();
        login("10002");
        home.findViewById(R.id.ll_attention).performClick();
        // The second tap lands on pager item 1, the followed list.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
        RecyclerView followed = loaded(1);
        assertEquals("阿杰的短视频,", titles(followed));
        // Following 木木 on the recommend feed reloads this page with 木木's newer work first.
        home.findViewById(R.id.ll_recommend).performClick();
        // Following this author from the recommend row changes the server's follows, and the
        // followed page shows the author's newer work once it is shown again.
        row(recommend, R.id.iv_item_attention_new).performClick();
        home.findViewById(R.id.ll_attention).performClick();
        AppDriver.waitFor(() -> titles(followed).equals("木木的短视频,"));
    }

    @Test
    public void followAndLikeChangeTheServerAndTheRow() {
        RecyclerView rv = open();
        View follow = row(rv, R.id.iv_item_attention_new);
        // Without a login this first tap only opens LoginActivity, which login() asserts; the
        // second tap then sends the follow.
        follow.performClick();
        Data.User me = login();
        follow.performClick();
        // A followed author's button becomes INVISIBLE, and unfollowing makes it VISIBLE again.
        AppDriver.waitFor(() -> follow.getVisibility() == View.INVISIBLE);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // 10003 is the author of this row in the stub data.
        assertTrue(me.follows.contains("10003"));
        follow.performClick();
        AppDriver.waitFor(() -> follow.getVisibility() == View.VISIBLE);
        assertFalse(me.follows.contains("10003"));

        View like = row(rv, R.id.iv_item_production_like_new);
        TextView count = (TextView) row(rv, R.id.tv_item_like_num_new);
        like.performClick();
        AppDriver.waitFor(() -> count.getText().toString().equals("1"));
        // The background resource, not the count alone, shows the liked state.
        assertEquals(R.mipmap.icon_like_select, shadowOf(like.getBackground()).getCreatedFromResId());
        // The stub work at index 5 is the one behind this row; its praises hold the user's uid
        // only while the work is liked.
        assertTrue(server.data.works.get(5).praises.contains(me.uid));
        like.performClick();
        AppDriver.waitFor(() -> count.getText().toString().equals("0"));
        assertEquals(R.mipmap.icon_like_formal_copy, shadowOf(like.getBackground()).getCreatedFromResId());
        assertTrue(server.data.works.get(5).praises.isEmpty());
    }

    @Test
    public void shareHandsTheWorksLinkToEachPlatform() {
        RecyclerView rv = open();
        // Parallel arrays: the button at index i must share to the platform at index i.
        int[] ids = {R.id.iv_share_wechat, R.id.iv_share_wechat_circle, R.id.iv_share_qq, R.id.iv_share_qq_zone, R.id.iv_share_weibo};
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
        for (int i = 0; i < ids.length; i++) {
            // Each pick closes the share panel, so it is reopened on every round.
            row(rv, R.id.iv_share_new).performClick();
            assertTrue(popup().isShowing());
            popup().getContentView().findViewById(ids[i]).performClick();
            assertFalse(popup().isShowing());
            assertEquals(platforms[i], ShareAction.lastShared.platform);
            // lastShared holds the most recent share; every platform gets the same work link
            // ending in share?id=6 and the work's title as its description.
            assertTrue(ShareAction.lastShared.media.url.endsWith("share?id=6"));
            assertEquals("木木的短视频", ShareAction.lastShared.media.description);
        }
    }

    @Test
    public void searchOpensSearchActivity() {
        open();
        home.findViewById(R.id.tv_main_found).performClick();
        // Only the intent is checked; Robolectric does not start SearchActivity here.
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedRequestToastsAndStopsTheSpinner() throws Exception {
        RecyclerView rv = open();
        // Replaces the recommend handler, so every later recommend call fails with this message.
        server.api("recommend", req -> {
            throw new StubServer.Failure("服务器忙");
        });
        home.findViewById(R.id.tv_main_type).performClick();
        // The spinner is on as soon as the tap is handled, before the failing reply has been
        // processed.
        assertTrue(swipe(rv).isRefreshing());
        AppDriver.settle();
        assertTrue(ShadowToast.showedToast("服务器忙"));
        assertFalse(swipe(rv).isRefreshing());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainFromTheFooter() {
        nextPageFailsThenLoads(twoPages(), "recommend", "小樱的短视频,");
    }

    @Test
    public void aFailedNextPageOfTheFollowedWorksIsAskedForAgain() {
        // Five more works by author 10001, added before following that author, give the followed
        // feed a second page, with 新视频4 on top.
        addVideos(5, 1);
        RecyclerView followed = followed("10001");
        assertEquals("新视频4,", titles(followed));
        nextPageFailsThenLoads(followed, "attention", "小樱的短视频,");
    }

    @Test
    public void aRowBoundAheadLeavesTheVideoOnScreenPlaying() {
        // The two playback tests start on Wi-Fi and expect the top row's player to be the current
        // one.
        AppDriver.onWifi();
        RecyclerView rv = open();
        Jzvd onScreen = (Jzvd) row(rv, R.id.item_jz_video);
        assertSame(onScreen, JzvdMgr.getCurrentJzvd());
        // Half way down the next row is bound, while this one is still on screen.
        rv.scrollBy(0, rv.getHeight() / 2);
        assertEquals(2, rv.getChildCount());
        assertSame(onScreen, JzvdMgr.getCurrentJzvd());
        // The first player keeps the PREPARING state, so binding the second row neither replaced
        // it nor reset it.
        assertEquals(Jzvd.CURRENT_STATE_PREPARING, onScreen.currentState);
    }

    @Test
    public void backOnTheRecommendPageTheRowOnScreenPlaysAgain() {
        AppDriver.onWifi();
        RecyclerView rv = open();
        home.findViewById(R.id.ll_attention).performClick();
        // After this login the pager is still on the recommend page; the later 关注 tap switches it.
        login("10002");
        // The next row is bound half way down; then the list goes back to the first row.
        rv.scrollBy(0, rv.getHeight() / 2);
        // Scrolls back, so the first row is again the only titled row on screen.
        rv.scrollBy(0, -rv.getHeight() / 2);
        assertEquals("木木的短视频,", titles(rv));
        home.findViewById(R.id.ll_attention).performClick();
        loaded(1);
        home.findViewById(R.id.ll_recommend).performClick();
        // Coming back to the recommend page makes the top row's player current again.
        assertSame(row(rv, R.id.item_jz_video), JzvdMgr.getCurrentJzvd());
    }

    /** The type toggle empties the list; until the path's reply comes, no old row stays on screen. */
    private void typeReloadLeavesNoOldRow(RecyclerView rv, String path, String first) {
        // The reply for path is held until the latch is counted down.
        CountDownLatch reply = AppDriver.hold(server, path);
        home.findViewById(R.id.tv_main_type).performClick();
        // Runs the tap's pending main-thread work, so the emptied list is laid out before the
        // reply is released.
        shadowOf(Looper.getMainLooper()).idle();
        reply.countDown();
        // A row left on screen would hand its taps a work the emptied list no longer has.
        assertEquals(0, rv.getChildCount());
        AppDriver.waitFor(() -> titles(rv).equals(first));
    }

    @Test
    public void aTypeReloadLeavesNoOldRowOnScreen() {
        // On the recommend list the toggle must end on the picture work 木木的图集.
        typeReloadLeavesNoOldRow(open(), "recommend", "木木的图集,");
    }

    @Test
    public void aFollowedWorksReloadLeavesNoOldRowOnScreen() {
        // On the followed list, following 10002, the reload must end on 阿杰的图集.
        typeReloadLeavesNoOldRow(followed("10002"), "attention", "阿杰的图集,");
    }
}
