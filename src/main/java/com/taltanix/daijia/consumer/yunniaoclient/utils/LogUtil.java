/*
 * Passes messages straight to Android's Log at error level.
 */
package com.taltanix.daijia.consumer.yunniaoclient.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
