/*
 * Robolectric tests that drive the first video row on the home screen against a stub server.
 * Comments are seeded into the server's data before the app starts. Each test then opens, scrolls
 * and taps the row's comment dialog and checks the result both on screen and in the server's
 * stored comments and likes. setUp runs the AppDriver calls and playable before any test starts
 * the app. tearDown releases the players, settles, destroys the home activity when one was started
 * and stops the server. The danmaku parser is checked on its own by feeding JSON through the
 * library loader.
 */
package com.selrezo.sanzhaiyingsheng;

import static com.selrezo.sanzhaiyingsheng.DetailTest.comment;
import static com.selrezo.sanzhaiyingsheng.DetailTest.dialog;
import static com.selrezo.sanzhaiyingsheng.DetailTest.drawn;
import static com.selrezo.sanzhaiyingsheng.DetailTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrezo.sanzhaiyingsheng.bean.SoapDanmukuParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.test.platform.app.InstrumentationRegistry;
import cn.jzvd.Jzvd;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;
import stubserver.Data;
import stubserver.StubServer;

/**
 * Comments and danmaku on the 首页 video row (木木的短视频): the comment dialog's list, paging,
 * likes and sending, the row's danmaku and its switch, and the danmaku parser.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * Started fresh in each setUp and stopped in tearDown. Tests seed comments into its data and
     * read sent comments and praises back from it.
     */
    private StubServer server;
    /**
     * Stays null until open runs, and tearDown destroys it only when set, so the parser test never
     * touches an activity.
     */
    private Activity home;
    private View row;

    @Before
    public void setUp() throws Exception {
        AppDriver.clicksOn();
        server = AppDriver.startServer();
        AppDriver.onWifi();
        DetailTest.playable();
    }

    @After
    public void tearDown() throws Exception {
        Jzvd.releaseAllVideos();
        AppDriver.settle();
        if (home != null) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        }
        server.stop();
    }

    /**
     * Seeds `comments` comments on work 6, named 评论0, 评论1 and so on, before the app starts, so the
     * first request already sees them.
     */
    private void open(int comments) {
        for (int i = 0; i < comments; i++) {
            comment(server, 6, "评论" + i, null);
        }
        home = AppDriver.startApp();
        // Child 0 of the home ViewPager is the first page's view, which holds the video list.
        RecyclerView rv = ((ViewPager) home.findViewById(R.id.vp_home)).getChildAt(0).findViewById(R.id.rv_video);
        // The assignment sits inside the condition so that row is captured as soon as the list
        // lays out its first child.
        AppDriver.waitFor(() -> (row = rv.getChildAt(0)) != null);
    }

    /** Opens the row's comment dialog and waits for its first page. */
    private RecyclerView openDialog(String total) {
        row.findViewById(R.id.iv_item_production_comment_new).performClick();
        View d = dialog(home, "commentFragmentDialog");
        // The header text reaching the expected total, e.g. 评论12 after open(12), shows the first
        // page's response has arrived, not just that the dialog exists.
        AppDriver.waitFor(() -> ((TextView) d.findViewById(R.id.tv_comment_total)).getText().toString().equals(total));
        return d.findViewById(R.id.rv_dialog_comment);
    }

    /** Scrolls to the end until the list ends after n rows. */
    private static void toEnd(RecyclerView rv, int n) {
        // Each pass scrolls far past the bottom so load-more fires. With n data rows the footer
        // sits at layout position n (12 for twelve comments), and the list only counts as done
        // once the footer's end view is visible.
        AppDriver.waitFor(() -> {
            rv.scrollBy(0, 100000);
            // This returns null while position n is not laid out, which keeps the wait going.
            RecyclerView.ViewHolder footer = rv.findViewHolderForLayoutPosition(n);
            View end = footer == null ? null : footer.itemView.findViewById(R.id.load_more_end);
            return end != null && end.getVisibility() == View.VISIBLE;
        });
    }

    private static String first(RecyclerView rv) {
        // Scrolling back to the top first makes child 0 the list's first row rather than the first
        // row of the current window.
        rv.scrollBy(0, -100000);
        return ((TextView) rv.getChildAt(0).findViewById(R.id.tv_comment_content)).getText().toString();
    }

    @Test
    public void dialogListsTheCommentsPagesAndLikesOne() {
        open(12);
        RecyclerView list = openDialog("评论12");
        toEnd(list, 12);
        // Twelve comments arrive over two pages, and the top row is 评论11, the last one seeded.
        assertEquals("评论11", first(list));
        View like = list.getChildAt(0).findViewById(R.id.ll_comment_like);
        // As a guest this tap adds no like. The count only reaches 1 after login and a second tap.
        like.performClick();
        AppDriver.login(home, server, DetailTest.PHONE);
        like.performClick();
        TextView count = list.getChildAt(0).findViewById(R.id.tv_comment_like);
        AppDriver.waitFor(() -> count.getText().toString().equals("1"));
        ImageView heart = list.getChildAt(0).findViewById(R.id.iv_comment_like);
        assertEquals(R.mipmap.icon_like_comment, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // Index 11 is the twelfth seeded comment, the one shown first, so the praise landed on the
        // tapped row.
        assertEquals(1, server.data.comments.get(11).praises.size());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainFromTheFooter() {
        open(12);
        // The second page of the comments call fails while the flag is true. Clearing it before
        // the footer tap lets the retry succeed.
        AtomicBoolean fail = AppDriver.failPage(server, "comments", 2);
        RecyclerView list = openDialog("评论12");
        View footer = AppDriver.failedFooter(list);
        fail.set(false);
        footer.performClick();
        toEnd(list, 12);
        assertEquals("评论11", first(list));
    }

    @Test
    public void sentCommentComesFirstCountsOnTheRowAndFliesAsDanmaku() {
        open(12);
        // The video is playing before the dialog opens, so the sent comment can later be looked
        // for on the row's danmaku view.
        DetailTest.play(row.findViewById(R.id.item_jz_video));
        RecyclerView list = openDialog("评论12");
        toEnd(list, 12);
        dialog(home, "commentFragmentDialog").findViewById(R.id.ll_send).performClick();
        View input = dialog(home, "addDanmaFragmentDialog");
        // The first send is a guest tap. After login, an empty input is refused with a toast.
        input.findViewById(R.id.iv_send_comment).performClick();
        AppDriver.login(home, server, DetailTest.PHONE);
        input.findViewById(R.id.iv_send_comment).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.et_send_write)).setText("飞过");
        input.findViewById(R.id.iv_send_comment).performClick();
        AppDriver.waitFor(() -> first(list).equals("飞过"));
        // The row's own count moves from 12 to 13 without the row being reopened.
        assertEquals("13", ((TextView) row.findViewById(R.id.tv_item_comment_num_new)).getText().toString());
        // Index 12 is the first comment after the twelve seeded ones.
        Data.Comment sent = server.data.comments.get(12);
        assertEquals("飞过", sent.text);
        // Checks only that the sent comment carries a start time readable as a long. Null or
        // non-numeric text throws NumberFormatException and fails the test.
        Long.parseLong(sent.startTime);
        DanmakuView danmaku = DetailTest.danmakuView(row);
        // idle always returns false, so the wait ends only when the text is drawn. Each failed
        // pass moves the main looper on by 100 ms.
        AppDriver.waitFor(() -> drawn(danmaku).contains("飞过") || idle(100));
        // The reload started again from page 1, so the next page is 2.
        toEnd(list, 13);
    }

    @Test
    public void playingRowShowsItsDanmakuAndTheSwitchHidesThem() {
        // The start time "100" becomes the danmaku's time, in the same way the parser test turns
        // 1500 into 1500.
        comment(server, 6, "前排", "100");
        open(0);
        DetailTest.play(row.findViewById(R.id.item_jz_video));
        DanmakuView danmaku = DetailTest.danmakuView(row);
        AppDriver.waitFor(() -> drawn(danmaku).contains("前排") || idle(100));
        // The switch hides the danmaku view, and a second tap shows it again. isShown is false
        // once the view or a parent is hidden.
        row.findViewById(R.id.iv_item_production_danmu_new).performClick();
        assertFalse(danmaku.isShown());
        row.findViewById(R.id.iv_item_production_danmu_new).performClick();
        assertTrue(danmaku.isShown());
    }

    private static List<BaseDanmaku> parse(String json) throws Exception {
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);
        try {
            // Encoded as UTF-8 so the Chinese text reaches the loader unchanged.
            loader.load(new ByteArrayInputStream(json.getBytes("UTF-8")));
        } catch (Exception e) {
            // as the screens do: a stream the loader cannot read leaves no data
        }
        // A failed load is swallowed above, so this still runs, and the parser has to cope with a
        // loader that holds no data.
        return new SoapDanmukuParser().load(loader.getDataSource()).setConfig(DanmakuContext.create())
                .getDanmakus().getCollection();
    }

    @Test
    public void parserTimesAndColoursEachCommentAndSkipsWhatItCannotRead() throws Exception {
        // Four entries: a timed comment, an empty comment, a bare number, and a comment whose
        // start time is not a number. Only two survive. The unreadable time becomes 0, which puts
        // 先 ahead of 后 at 1500.
        List<BaseDanmaku> list = parse("[{\"comment\":\"后\",\"start_time\":1500},{\"comment\":\"\"},7,"
                + "{\"comment\":\"先\",\"start_time\":\"x\"}]");
        assertEquals(2, list.size());
        assertEquals("先@0", list.get(0).text + "@" + list.get(0).getTime());
        assertEquals("后@1500", list.get(1).text + "@" + list.get(1).getTime());
        assertEquals(Color.WHITE, list.get(1).textColor);
        assertEquals(Color.BLACK, list.get(1).textShadowColor);
        assertEquals(BaseDanmaku.TYPE_SCROLL_RL, list.get(1).getType());
        assertTrue(parse("{not json").isEmpty());
    }
}
