package android.support.v7.app;

import android.support.v7.widget.Toolbar;
import android.view.Window;

/**
 * Stand-in for appcompat's AppCompatActivity: a support FragmentActivity whose support action bar
 * is the platform one. JiaoZiVideoPlayer's JZUtils also names this class ("instanceof
 * AppCompatActivity") for fullscreen and brightness gestures.
 */
public class AppCompatActivity extends android.support.v4.app.FragmentActivity {
    /** Makes the toolbar the activity's action bar, unless the theme already gives the window one. */
    public void setSupportActionBar(Toolbar toolbar) {
        // Appcompat throws if the window has one; here ignored.
        if (!getWindow().hasFeature(Window.FEATURE_ACTION_BAR)) setActionBar(toolbar);
    }

    /** The platform action bar, or null when the theme has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
