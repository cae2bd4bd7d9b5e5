package com.taltanix.daijia.consumer.yunniaoclient.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide access to the "em" preferences that the screens and the push receiver read.
 */
public class App {
    private static final App INSTANCE = new App();

    public static App me() {
        return INSTANCE;
    }

    public SharedPreferences getSharedPreferences() {
        // Usable only after Application.onCreate has run; before it, getContext() returns null.
        return Application.getContext().getSharedPreferences("em", Context.MODE_PRIVATE);
    }
}
