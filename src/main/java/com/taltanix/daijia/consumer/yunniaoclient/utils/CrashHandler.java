/*
 * Installs itself as the process-wide default handler when constructed, logs each uncaught
 * exception with the package name and full stack trace, then passes it on to the previous handler.
 */
package com.taltanix.daijia.consumer.yunniaoclient.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs uncaught exceptions, then hands them on to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        this.context = context;
        // Read before the replacement below, else it would point back at this handler.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e("CrashHandler", context.getPackageName() + " crashed: " + Log.getStackTraceString(ex));
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
