package com.taltanix.daijia.consumer.yunniaoclient.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.taltanix.daijia.consumer.yunniaoclient.adapter.AppManager;

import java.util.List;

/**
 * Questions about the app's state.
 */
public class Utils {
    /** Whether the app's process is out of the foreground. */
    public static boolean isRunningInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matches the main process name only; a process such as "pkg:remote" never
                // matches.
                if (process.processName.equals(context.getPackageName())) {
                    // Only IMPORTANCE_FOREGROUND counts; a visible but unfocused app reads as
                    // background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // No process list, or no match, counts as background.
        return true;
    }

    /** The full class name of the app's screen on top, or "" when none is open. */
    public static String getCurrentActivityName(Context context) {
        Activity top = AppManager.getAppManager().currentActivity();
        // context is unused; the answer comes from AppManager.
        return top == null ? "" : top.getClass().getName();
    }
}
