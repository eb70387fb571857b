package com.fxkj.publicframework.activity;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so that the app can be closed as a whole.
 */
public class BaseActivityManager {
    private static BaseActivityManager instance;
    /**
     * Activities are added in BaseTitleActivity.onCreate and removed in its onDestroy.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized BaseActivityManager getInstance() {
        if (instance == null) {
            instance = new BaseActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity, which ends the app.
     */
    public void AppExit(Context context) {
        // Walks a copy, so removals from the list while it runs cannot break the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once rather than waiting for each onDestroy.
        activities.clear();
    }
}
