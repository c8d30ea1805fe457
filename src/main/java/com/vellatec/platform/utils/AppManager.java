package com.vellatec.platform.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities; BaseTitleActivity adds each one in onCreate and removes it in
 * onDestroy.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final List<Activity> activityList = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every open activity of exactly this class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }
}
