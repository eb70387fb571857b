/*
 * Runs the search screen under Robolectric against a StubServer. setUp starts the server, calls
 * AppDriver.onWifi, opens the home activity, taps tv_main_found and casts the next started
 * activity to SearchActivity. Each test can change server.data before searching, so what the tabs
 * show comes from the seeded data plus those changes. search() types a word, taps the search
 * button and waits for the loading dialog to close before it reads the three ViewPager pages, so
 * the assertions only ever see pages filled by the reply. tearDown stops the server and clears the
 * app.server system property.
 */
package com.selrezo.sanzhaiyingsheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrezo.sanzhaiyingsheng.system.activity.ArtWorkDetailActivity;
import com.selrezo.sanzhaiyingsheng.system.activity.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.StubServer;

/**
 * Search: the picture, video and person tabs fill from one request; no match and an empty box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SearchTest {
    private StubServer server;
    private SearchActivity search;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        AppDriver.onWifi();
        Activity home = AppDriver.startApp();
        home.findViewById(R.id.tv_main_found).performClick();
        // The cast throws ClassCastException if the activity started from home is not a
        // SearchActivity.
        search = (SearchActivity) AppDriver.next(home);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.server");
    }

    /**
     * FragmentPagerAdapter tags each page it adds as "android:switcher:" + pager id + ":" +
     * position, so this finds page 0, 1 or 2 of vp_search. If that page has not been created,
     * findFragmentByTag gives null and getView throws NullPointerException.
     */
    private View tab(int position) {
        return search.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_search + ":" + position).getView();
    }

    private static RecyclerView list(View tab) {
        return tab.findViewById(R.id.rv_search);
    }

    /**
     * Only sets the box and taps search; it does not wait, so the empty-box test can check what
     * happens at once.
     */
    private void type(String word) {
        ((EditText) search.findViewById(R.id.et_search)).setText(word);
        search.findViewById(R.id.tv_search).performClick();
    }

    /** Searches and waits for the reply, which closes the loading dialog. */
    private View[] search(String word) {
        type(word);
        // getLatestDialog is the most recently shown dialog, here the loading one, so this polls
        // until the reply has hidden it.
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return new View[] {tab(0), tab(1), tab(2)};
    }

    /**
     * getChildAt counts the views the RecyclerView has laid out, not adapter items. So row, and
     * the counts in assertRows, match the data only while every row fits on the screen height the
     * h1600dp qualifier sets.
     */
    private static String text(View tab, int row, int id) {
        return ((TextView) list(tab).getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void assertRows(View tab, int rows) {
        assertEquals(rows, list(tab).getChildCount());
        // Exactly one of the no-data text and the list may show: 0 rows needs tv_no_data VISIBLE
        // and the list GONE, and any other count needs the reverse.
        assertEquals(rows == 0 ? View.VISIBLE : View.GONE, tab.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(rows == 0 ? View.GONE : View.VISIBLE, list(tab).getVisibility());
    }

    private Data.User user(String nickname) {
        // users is a map, so this searches its values; get() throws NoSuchElementException when no
        // user has that nickname.
        return server.data.users.values().stream().filter(u -> u.nickname.equals(nickname)).findFirst().get();
    }

    private int work(String title) {
        // Gives the id of the first work with that title; the detail test compares it with the
        // intent's resId.
        return server.data.works.stream().filter(w -> w.title.equals(title)).findFirst().get().id;
    }

    @Test
    public void eachTabListsItsMatches() {
        // The follow added here and the praise added to each of 小樱's works are what the fans and
        // like values at the end of this test are checked against.
        user("阿杰").follows.add(user("小樱").uid);
        server.data.works.stream().filter(w -> w.uid.equals(user("小樱").uid)).forEach(w -> w.praises.add("x"));
        View[] tabs = search("小樱");
        // Page 0 holds pictures, page 1 videos and page 2 users, and all three are filled by the
        // one search.
        assertRows(tabs[0], 1);
        assertEquals("小樱的图集", text(tabs[0], 0, R.id.tv_gallery_title));
        assertEquals("小樱", text(tabs[0], 0, R.id.tv_item_nickname));
        assertRows(tabs[1], 1);
        assertEquals("小樱", text(tabs[1], 0, R.id.tv_item_nickname));
        assertRows(tabs[2], 1);
        assertEquals("小樱", text(tabs[2], 0, R.id.tv_item_nickname));
        assertEquals("粉丝：1", text(tabs[2], 0, R.id.tv_item_fans));
        assertEquals("2", text(tabs[2], 0, R.id.tv_item_like));
    }

    @Test
    public void noMatchShowsNoDataInEveryTab() {
        // The first search fills the tabs, so the second one proves that old rows are cleared, not
        // just that untouched tabs start empty.
        search("小樱");
        View[] tabs = search("没有这个");
        for (View tab : tabs) {
            assertRows(tab, 0);
        }
    }

    @Test
    public void emptyBoxAsksForInputAndSendsNothing() {
        type("");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // No dialog was ever shown in this test, so no request was sent.
        assertNull(ShadowDialog.getLatestDialog());
        // GONE means the empty state was not shown either, since no reply arrived.
        assertEquals(View.GONE, tab(0).findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void tappingPictureOrVideoOpensDetailWithItsId() {
        View[] tabs = search("小樱");
        // A picture row is opened by tapping its ll_search_gallery area, while a video row is
        // opened by tapping the row itself.
        list(tabs[0]).getChildAt(0).findViewById(R.id.ll_search_gallery).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(ArtWorkDetailActivity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing resId fails unless the work id is 0.
        assertEquals(work("小樱的图集"), intent.getIntExtra("resId", 0));
        list(tabs[1]).getChildAt(0).performClick();
        intent = shadowOf(search).getNextStartedActivity();
        assertEquals(ArtWorkDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(work("小樱的短视频"), intent.getIntExtra("resId", 0));
    }

    @Test
    public void titleOrTagMatchesSplitByTypeAndNicknameFindsUsers() {
        Data.User fan = server.data.newUser("动漫迷");
        // The new work gets the tag 动漫 but its title lacks the word, so it can only match by tag;
        // one stored file is added to its url list.
        server.data.newWork(fan.uid, "一张", 1, 1, "动漫").url.add(server.storeFile("one.png", new byte[0]));
        View[] tabs = search("动漫");
        // pictures tagged 动漫 (小樱, 木木, 一张); no video has the tag; users by nickname
        assertRows(tabs[0], 3);
        // The added work comes third, after the two seeded pictures.
        assertEquals("一张", text(tabs[0], 2, R.id.tv_gallery_title));
        assertEquals(View.VISIBLE, list(tabs[0]).getChildAt(0).findViewById(R.id.rv_gallery).getVisibility());
        // The row for the work with one stored file shows iv_gallery_one and hides the rv_gallery
        // grid that the first row uses.
        assertEquals(View.VISIBLE, list(tabs[0]).getChildAt(2).findViewById(R.id.iv_gallery_one).getVisibility());
        assertEquals(View.GONE, list(tabs[0]).getChildAt(2).findViewById(R.id.rv_gallery).getVisibility());
        assertRows(tabs[1], 0);
        // Only the new user's nickname contains 动漫; the owners of the tagged works do not appear
        // on this page.
        assertRows(tabs[2], 1);
        assertEquals("动漫迷", text(tabs[2], 0, R.id.tv_item_nickname));
    }
}
