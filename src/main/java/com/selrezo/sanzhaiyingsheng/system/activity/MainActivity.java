/*
 * Starts the bottom-tab navigation. onCreate registers TabBarCallbacks once per Application,
 * reopens a stored user's chat client, starts the first tab screen and finishes, so this activity
 * never stays on screen. The callbacks then add a tab bar to each of the five tab screens after
 * its onCreate. A tap starts that screen with REORDER_TO_FRONT, so a running instance comes to the
 * front instead of being stacked again. doLogout closes chat, clears user data and starts the
 * first tab again.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.fxkj.publicframework.activity.BaseActivityManager;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.util.UserLoginOut;

import cn.leancloud.chatkit.LCChatKit;

/**
 * The tab container. It opens the first tab; every tab screen gets the bottom tab bar as it is
 * created, and a tap on the bar brings that tab's screen to the front.
 */
public class MainActivity extends Activity {
    /**
     * Labels and screens are matched by index; the bar loop reads TAB_LABELS[i] for each
     * TAB_SCREENS index, so both arrays must keep the same length and order.
     */
    private static final int[] TAB_LABELS = {R.string.tab_home, R.string.tab_video, R.string.tab_notice, R.string.tab_message, R.string.tab_mine};
    private static final Class<?>[] TAB_SCREENS = {HomePageActivity.class, FirstPagerActivity.class, NoticeActivity.class, InformationActivity.class, MineActivity.class};
    /**
     * Records the Application that already has the callbacks, so starting MainActivity again in
     * the same process does not register a second set and add two bars per screen.
     */
    private static Application registeredOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (registeredOn != getApplication()) {
            registeredOn = getApplication();
            getApplication().registerActivityLifecycleCallbacks(new TabBarCallbacks());
        }
        // A new start with a stored user opens that user's chat client, as the login does.
        if (!TextUtils.isEmpty(SetDataUtil.getUserID())) {
            LCChatKit.getInstance().open(SetDataUtil.getUserID(), null);
        }
        openTab(this, TAB_SCREENS[0]);
        // Once this activity is finished, pressing back on the first tab does not return here.
        finish();
    }

    private static void openTab(Activity from, Class<?> screen) {
        Intent intent = new Intent(from, screen);
        // REORDER_TO_FRONT brings a running instance of the screen to the top instead of creating
        // another; NO_ANIMATION makes the switch look like a tab change.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        from.startActivity(intent);
    }

    /**
     * Logout: closes the chat client, forgets the user and starts the app again at the first tab.
     */
    public static void doLogout(Activity from) {
        AVIMClient client = LCChatKit.getInstance().getClient();
        if (client != null) {
            client.close(null);
        }
        // User data is cleared before the first tab is started again, so that screen finds no
        // stored user.
        UserLoginOut.getInstance().CleanData();
        BaseActivityManager.getInstance().AppExit(from);
        from.startActivity(new Intent(from, TAB_SCREENS[0]));
    }

    private static int tabIndex(Activity activity) {
        for (int i = 0; i < TAB_SCREENS.length; i++) {
            if (TAB_SCREENS[i] == activity.getClass()) {
                return i;
            }
        }
        // Classes are compared exactly, so any other activity, a subclass of a tab screen
        // included, gets -1 and no bar.
        return -1;
    }

    /**
     * Puts the tab bar under the content of each tab screen.
     */
    private static class TabBarCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPostCreated(final Activity activity, Bundle savedInstanceState) {
            // This runs after the activity's own onCreate has set its content, so the first child
            // of content exists here.
            int current = tabIndex(activity);
            if (current < 0) {
                return;
            }
            LinearLayout bar = new LinearLayout(activity);
            bar.setId(R.id.main_tab_bar);
            bar.setBackgroundResource(R.color.white);
            for (int i = 0; i < TAB_SCREENS.length; i++) {
                final Class<?> screen = TAB_SCREENS[i];
                TextView tab = new TextView(activity);
                tab.setText(TAB_LABELS[i]);
                tab.setGravity(Gravity.CENTER);
                // The current tab is drawn in main_color; on NoticeActivity, for example, index 2
                // is highlighted and the other four tabs are gray.
                tab.setTextColor(activity.getResources().getColor(i == current ? R.color.main_color : R.color.text_gray));
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the current tab does nothing.
                        if (screen != activity.getClass()) {
                            openTab(activity, screen);
                        }
                    }
                });
                bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // The centre "+" opens the camera instead of a tab.
            TextView publish = new TextView(activity);
            publish.setText(R.string.tab_publish);
            publish.setGravity(Gravity.CENTER);
            publish.setTextSize(24);
            publish.setTextColor(activity.getResources().getColor(R.color.main_color));
            publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, CameraActivity.class));
                }
            });
            // With five tabs added, getChildCount()/2 is 2, so "+" sits between the second and
            // third tabs and the bar has six equal-weight cells.
            bar.addView(publish, bar.getChildCount() / 2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // The bar is appended to the layout's root, so the root must be a ViewGroup that
            // places a later child below the content, such as a vertical LinearLayout.
            ViewGroup root = (ViewGroup) content.getChildAt(0);
            // The height is 50 dp in pixels, for example 150 px at density 3.0.
            int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
            root.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
