package com.taltanix.daijia.consumer.yunniaoclient.adapter;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of the app's open screens, the newest on top.
 */
public class AppManager {
    /**
     * One instance for the whole process, shared by every screen.
     */
    private static final AppManager INSTANCE = new AppManager();
    /**
     * Screens stay referenced here until removeActivity drops them.
     */
    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Drops the first matching entry wherever it sits, not only the top.
        activities.remove(activity);
    }

    /** The screen on top, or null. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }
}
