package com.taltanix.daijia.consumer.yunniaoclient.app;

import android.content.Context;

/**
 * The app's Application: keeps itself for the code that has no Context of its own.
 */
public class Application extends android.app.Application {
    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any screen starts; until then getContext() returns null.
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }
}
