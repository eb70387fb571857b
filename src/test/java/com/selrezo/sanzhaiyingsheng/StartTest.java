/*
 * Starts the app against a StubServer and checks the home activity. The tab bar's 通知 entry opens
 * NoticeActivity, which has its own tab bar and toasts when its system notice row is tapped. Two
 * back presses finish the activity.
 */
package com.selrezo.sanzhaiyingsheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrezo.sanzhaiyingsheng.system.activity.HomePageActivity;
import com.selrezo.sanzhaiyingsheng.system.activity.NoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startsOnHomeAndTheTabBarReachesTheNoticeTab() {
        Activity home = AppDriver.startApp();
        assertTrue(home instanceof HomePageActivity);
        ViewGroup bar = home.findViewById(R.id.main_tab_bar);
        View notice = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Every child of the bar is cast to TextView and matched by its label; with no 通知
            // child, notice stays null and the click below throws NullPointerException.
            if ("通知".contentEquals(((TextView) bar.getChildAt(i)).getText())) notice = bar.getChildAt(i);
        }
        notice.performClick();
        // The notice screen is a separate activity started from home, so it is taken from
        // AppDriver.next rather than found in home's views.
        Activity tab = AppDriver.next(home);
        assertTrue(tab instanceof NoticeActivity);
        assertEquals("系统通知", ((TextView) tab.findViewById(R.id.title_text)).getText().toString());
        assertNotNull(tab.findViewById(R.id.main_tab_bar));
        tab.findViewById(R.id.ll_system_notice).performClick();
        assertEquals("系统通知", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceExitsTheApp() {
        Activity tab = AppDriver.startApp();
        tab.onBackPressed();
        // The first press only toasts and leaves the activity running; the second press right
        // after it finishes it.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(tab.isFinishing());
        tab.onBackPressed();
        assertTrue(tab.isFinishing());
    }
}
