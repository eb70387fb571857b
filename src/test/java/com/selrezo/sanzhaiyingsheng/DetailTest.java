/*
 * Robolectric tests for the work detail screen, which is reached by searching from the home screen
 * and tapping the first result on the pictures or videos tab. Each test seeds or changes the stub
 * server's data, drives the screen with clicks, text and back presses, and checks both the views
 * and the server's records. The static helpers (playable, play, idle, danmakuView, drawn, dialog,
 * comment) supply what Robolectric does not do by itself, and the other test classes reuse them.
 * Each activity that open starts is kept in opened and destroyed in tearDown before the server
 * stops.
 */
package com.selrezo.sanzhaiyingsheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrezo.sanzhaiyingsheng.system.activity.ArtWorkDetailActivity;
import com.selrezo.sanzhaiyingsheng.system.activity.LoginActivity;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.test.platform.app.InstrumentationRegistry;
import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import master.flame.danmaku.ui.widget.DanmakuView;
import stubserver.Data;
import stubserver.StubServer;

/**
 * The work detail, opened from a 首页 search result: pictures or a video with its danmaku,
 * comments, like and follow, sending a comment, share, blacklist, fullscreen and failures.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Package-private so the other test classes log in with the same number.
     */
    static final String PHONE = "13900139000";
    private StubServer server;
    /**
     * open adds the home screen and then the detail screen. The search activity is never added.
     */
    private final List<Activity> opened = new ArrayList<>();
    /**
     * Set by open, and used by every helper that reads the screen, so those helpers need open to
     * have run.
     */
    private ArtWorkDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        AppDriver.clicksOn();
        server = AppDriver.startServer();
        AppDriver.onWifi();
        playable();
    }

    @After
    public void tearDown() throws Exception {
        Jzvd.releaseAllVideos();
        AppDriver.settle();
        // Destroying drops the screens' bus subscriptions, which outlive the test.
        for (Activity a : opened) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        }
        server.stop();
    }

    /** Videos prepare and start rendering 10 ms in (Robolectric plays nothing itself). */
    static void playable() {
        // The provider answers for every data source with a 60000 ms length, no preparation delay,
        // and a rendering-start info scheduled at 10 ms.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            info.scheduleInfoAtOffset(10, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
    }

    /** The player gets its surface (Robolectric draws none) and runs until it plays. */
    static void play(Jzvd video) {
        // Calls the shared manager's surface callback directly with a 100 by 100 texture.
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        // Each failed pass runs the main looper for 50 ms, which gives the 10 ms rendering start
        // from playable time to arrive.
        AppDriver.waitFor(() -> video.currentState == Jzvd.CURRENT_STATE_PLAYING || idle(50));
    }

    /** Lets the clock run; false, so it can sit in a wait. */
    static boolean idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return false;
    }

    /**
     * Depth-first search that returns the first DanmakuView at or under v, or null when there is
     * none.
     */
    static DanmakuView danmakuView(View v) {
        if (v instanceof DanmakuView) {
            return (DanmakuView) v;
        }
        // The instanceof check in the loop condition keeps the cast safe. For a plain view the
        // loop body never runs.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DanmakuView d = danmakuView(((ViewGroup) v).getChildAt(i));
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /** What the view draws now. */
    static String drawn(View v) {
        // The bitmap takes the view's current size, so the view must already be laid out.
        // createBitmap throws for a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        StringBuilder s = new StringBuilder();
        // The shadow canvas records each drawText call. The texts are joined in drawing order,
        // each followed by a comma, so two danmakus read as "前排,弹幕来了,".
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            s.append(shadowOf(canvas).getDrawnTextEvent(i).text).append(',');
        }
        return s.toString();
    }

    /** The view of the dialog fragment the screen shows under this tag. */
    static View dialog(Activity a, String tag) {
        // A one-slot array lets the lambda hand back the view it found.
        View[] view = new View[1];
        AppDriver.waitFor(() -> {
            android.app.Fragment f = a.getFragmentManager().findFragmentByTag(tag);
            // A fragment that exists but has no view yet keeps the wait going.
            return (view[0] = f == null ? null : f.getView()) != null;
        });
        return view[0];
    }

    /**
     * Adds a comment straight to the server's data: a fresh id, on work `work`, by user 10002.
     * Tests pass a null startTime for plain comments and a number string such as "100" when the
     * comment should show as danmaku.
     */
    static void comment(StubServer server, int work, String text, String startTime) {
        Data.Comment c = new Data.Comment();
        c.id = server.data.nextId();
        c.resourceId = work;
        c.uid = "10002";
        c.text = text;
        c.startTime = startTime;
        server.data.comments.add(c);
    }

    /** Searches from 首页 and opens the first result of the tab (0 pictures, 1 videos). */
    private void open(String word, int tab) {
        Activity home = AppDriver.startApp();
        home.findViewById(R.id.tv_main_found).performClick();
        Activity search = AppDriver.next(home);
        opened.add(home);
        ((EditText) search.findViewById(R.id.et_search)).setText(word);
        search.findViewById(R.id.tv_search).performClick();
        View[] row = new View[1];
        AppDriver.waitFor(() -> {
            // The search pages live in the support fragment manager under the ViewPager's tag,
            // "android:switcher:" plus the pager id, a colon and the position, so `tab` selects
            // the page.
            View page = ((android.support.v4.app.FragmentActivity) search).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vp_search + ":" + tab).getView();
            row[0] = ((RecyclerView) page.findViewById(R.id.rv_search)).getChildAt(0);
            return row[0] != null;
        });
        (tab == 0 ? row[0].findViewById(R.id.ll_search_gallery) : row[0]).performClick();
        detail = (ArtWorkDetailActivity) AppDriver.next(search);
        opened.add(detail);
        // The tests treat the latest dialog no longer showing as the sign that the detail request
        // has been handled. The failure test depends on this too.
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private RecyclerView comments() {
        return detail.findViewById(R.id.rv_comment);
    }

    /** Taps the view; a guest goes to login first, then taps again. */
    private Data.User loggedIn(int id) {
        // The first tap as a guest must start LoginActivity, which is checked through the next
        // started intent. The same view is tapped again after login.
        detail.findViewById(id).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).peekNextStartedActivity().getComponent().getClassName());
        AppDriver.login(detail, server, PHONE);
        detail.findViewById(id).performClick();
        // Returns the server's record for the id the app stored at login, so tests can inspect its
        // follows, blacklist and praises.
        return server.data.users.get(SetDataUtil.getUserID());
    }

    private static int resId(View v, boolean background) {
        // With background true this reads the view's background drawable. Otherwise it reads the
        // ImageView's image. Either way it returns the resource id the drawable was built from.
        return shadowOf(background ? v.getBackground() : ((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pictureWorkShowsBannerAuthorTagsAndAllCommentPages() {
        for (int i = 0; i < 12; i++) {
            // Work 1 is the picture work the search opens, as the share and like tests show by its
            // id.
            comment(server, 1, "评论" + i, null);
        }
        open("小樱", 0);
        assertEquals("小樱的图集", text(R.id.tv_item_title_new));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_iv).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.item_jz_video).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_danmu_new).getVisibility());
        assertEquals("发条评论吧~", text(R.id.tv_send_write));
        assertEquals("小樱|Lv.1|12|0", text(R.id.tv_item_nickname) + "|" + text(R.id.tv_item_level) + "|"
                + text(R.id.tv_item_comment_num_new) + "|" + text(R.id.tv_item_like_num));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.tag_flowlayout)).getChildCount());
        ViewGroup banner = detail.findViewById(R.id.banner_gallery);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // Page 1 holds 10, page 2 the other 2, page 3 is empty and ends the list.
        AppDriver.waitFor(() -> comments().getChildCount() == 13
                && comments().getChildAt(12).findViewById(R.id.load_more_end).getVisibility() == View.VISIBLE);
        // The top row is 评论11, the last comment seeded.
        assertEquals("评论11", ((TextView) comments().getChildAt(0).findViewById(R.id.tv_comment_content)).getText());
    }

    @Test
    public void aFailedNextCommentPageIsAskedForAgainFromTheFooter() {
        for (int i = 0; i < 12; i++) {
            comment(server, 1, "评论" + i, null);
        }
        // Set before open, so the failure hits the first load-more of the detail's comments.
        AtomicBoolean fail = AppDriver.failPage(server, "comments", 2);
        open("小樱", 0);
        View footer = AppDriver.failedFooter(comments());
        fail.set(false);
        footer.performClick();
        // Thirteen children: twelve comments, plus the footer at index 12 showing the end.
        AppDriver.waitFor(() -> comments().getChildCount() == 13
                && comments().getChildAt(12).findViewById(R.id.load_more_end).getVisibility() == View.VISIBLE);
    }

    @Test
    public void videoWorkPlaysWithItsDanmakuWhichTheSwitchHides() {
        // Work 6 is the video result. Its comment timed at 100 is the danmaku the test waits for.
        comment(server, 6, "前排", "100");
        open("木木", 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.item_jz_video).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_iv).getVisibility());
        assertEquals("发条弹幕/评论吧~", text(R.id.tv_send_write));
        play(detail.findViewById(R.id.item_jz_video));
        DanmakuView danmaku = danmakuView(detail.findViewById(R.id.item_jz_video));
        // Each failed pass advances the clock by 100 ms until the comment timed at 100 is drawn.
        AppDriver.waitFor(() -> drawn(danmaku).contains("前排") || idle(100));
        View toggle = detail.findViewById(R.id.iv_item_production_danmu_new);
        toggle.performClick();
        assertFalse(danmaku.isShown());
        assertFalse(drawn(danmaku).contains("前排"));
        toggle.performClick();
        assertTrue(danmaku.isShown());
    }

    @Test
    public void followAndLikeAskForLoginThenToggleOnTheServer() throws Exception {
        open("小樱", 0);
        // The author of work 1 is user 10001, so that id must appear in the user's follows.
        Data.User me = loggedIn(R.id.tv_item_attention);
        AppDriver.waitFor(() -> text(R.id.tv_item_attention).equals("已关注"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(me.follows.contains("10001"));
        // The icon next to the label unfollows as well.
        detail.findViewById(R.id.iv_item_attention_new).performClick();
        AppDriver.waitFor(() -> text(R.id.tv_item_attention).equals("+关注"));
        assertFalse(me.follows.contains("10001"));

        // The heart inside the like group likes too.
        detail.findViewById(R.id.iv_item_production_like).performClick();
        // Both like counters must show 1.
        AppDriver.waitFor(() -> text(R.id.tv_item_like_num).equals("1") && text(R.id.tv_item_like_num_new).equals("1"));
        // The new-style heart shows its state through its background, hence the true flag.
        assertEquals(R.mipmap.icon_like_select, resId(detail.findViewById(R.id.iv_item_production_like_new), true));
        assertTrue(server.data.work(1).praises.contains(me.uid));
        // Tapping the group a second time takes the like back, and work 1's praise list empties.
        detail.findViewById(R.id.ll_item_production_like).performClick();
        AppDriver.waitFor(() -> text(R.id.tv_item_like_num).equals("0"));
        assertEquals(R.mipmap.icon_like_formal, resId(detail.findViewById(R.id.iv_item_production_like), true));
        assertTrue(server.data.work(1).praises.isEmpty());
    }

    @Test
    public void commentLikeShowsTheFilledHeartAndReachesTheServer() throws Exception {
        comment(server, 1, "好图", null);
        open("小樱", 0);
        AppDriver.waitFor(() -> comments().getChildCount() > 0);
        View row = comments().getChildAt(0);
        // A guest tap, then a login, then the tap that counts.
        row.findViewById(R.id.ll_comment_like).performClick();
        AppDriver.login(detail, server, PHONE);
        row.findViewById(R.id.ll_comment_like).performClick();
        AppDriver.waitFor(() -> ((TextView) row.findViewById(R.id.tv_comment_like)).getText().toString().equals("1"));
        assertEquals(R.mipmap.icon_like_comment, resId(row.findViewById(R.id.iv_comment_like), false));
        assertEquals(1, server.data.comments.get(0).praises.size());
        // A second tap after login removes the like: the count returns to 0 and the empty heart
        // comes back.
        row.findViewById(R.id.ll_comment_like).performClick();
        AppDriver.waitFor(() -> ((TextView) row.findViewById(R.id.tv_comment_like)).getText().toString().equals("0"));
        assertEquals(R.mipmap.icon_nolike_comment, resId(row.findViewById(R.id.iv_comment_like), false));
    }

    @Test
    public void sendingACommentAsksForLoginThenListsItFirst() {
        comment(server, 6, "旧评论", null);
        open("木木", 1);
        // After login, the send icon opens the input dialog.
        loggedIn(R.id.iv_send_danmu);
        View dialog = dialog(detail, "addDanmaFragmentDialog");
        dialog.findViewById(R.id.iv_send_comment).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_send_write)).setText("新评论");
        dialog.findViewById(R.id.iv_send_comment).performClick();
        AppDriver.waitFor(() -> ((TextView) comments().getChildAt(0).findViewById(R.id.tv_comment_content)).getText().equals("新评论"));
        assertEquals("旧评论", ((TextView) comments().getChildAt(1).findViewById(R.id.tv_comment_content)).getText());
        // After a send, the input dialog is removed from the fragment manager altogether.
        assertEquals(null, detail.getFragmentManager().findFragmentByTag("addDanmaFragmentDialog"));
        Data.Comment sent = server.data.comments.get(1);
        // The stored comment is type 1 with no start time, which concatenates to 新评论|1|null.
        assertEquals("新评论|1|null", sent.text + "|" + sent.type + "|" + sent.startTime);
    }

    @Test
    public void shareHandsTheWorkToThePlatform() {
        open("小樱", 0);
        detail.findViewById(R.id.iv_share_new).performClick();
        // The share panel is a PopupWindow, and the application shadow keeps the most recent one.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.iv_share_qq).performClick();
        // lastShared holds the platform and media of the last share the app started.
        assertEquals(SHARE_MEDIA.QQ, ShareAction.lastShared.platform);
        assertTrue(ShareAction.lastShared.media.url.endsWith("share?id=1"));
        assertEquals("小樱的图集", ShareAction.lastShared.media.description);
        // Choosing a platform also closes the panel.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void blacklistAsksThenClosesTheScreen() {
        open("小樱", 0);
        Data.User me = loggedIn(R.id.tv_item_blacklist);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要拉黑吗？拉黑后此条内容将会被删除。", shadowOf(ask).getMessage().toString());
        // The negative button leaves the screen open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.tv_item_blacklist).performClick();
        // Confirming blacklists the work's author, 10001, and finishes the detail screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(detail::isFinishing);
        assertTrue(me.blacklist.contains("10001"));
    }

    @Test
    public void backLeavesFullscreenBeforeTheScreen() throws Exception {
        open("木木", 1);
        Jzvd video = detail.findViewById(R.id.item_jz_video);
        // Going fullscreen creates the player's second-floor copy, and its presence is how the
        // test detects fullscreen.
        video.fullscreenButton.performClick();
        assertTrue(cn.jzvd.JzvdMgr.getSecondFloor() != null);
        Thread.sleep(350); // JiaoZi ignores back in the first 300 ms of fullscreen
        // The first back only leaves fullscreen. The second one finishes the screen.
        detail.onBackPressed();
        assertFalse(detail.isFinishing());
        assertTrue(cn.jzvd.JzvdMgr.getSecondFloor() == null);
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aFailedDetailToastsAndHidesTheLoading() {
        // Every workdetail request fails with this message, and the screen is expected to show it
        // as a toast.
        server.api("workdetail", req -> {
            throw new StubServer.Failure("作品已删除");
        });
        open("小樱", 0);
        assertEquals("作品已删除", ShadowToast.getTextOfLatestToast());
    }
}
