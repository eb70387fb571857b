package android.support.v7.app;

/**
 * Stand-in for appcompat's ActionBar, as JiaoZiVideoPlayer 6.x shows and hides it around
 * fullscreen: the activity's platform action bar.
 */
public class ActionBar {
    private final android.app.ActionBar mBar;

    ActionBar(android.app.ActionBar bar) {
        mBar = bar;
    }

    /** The platform bar keeps its own animation setting. */
    public void setShowHideAnimationEnabled(boolean enabled) {
    }

    public void show() {
        mBar.show();
    }

    public void hide() {
        mBar.hide();
    }
}
