package com.taltanix.daijia.consumer.yunniaoclient.utils;

import android.content.SharedPreferences;
import android.os.Build;

/**
 * Platform-dependent calls, by the running API level.
 */
public class ApiAdapterFactory {
    public interface ApiAdapter {
        void applyPreferenceChanges(SharedPreferences.Editor editor);
    }

    private static final ApiAdapter ADAPTER = new ApiAdapter() {
        @Override
        public void applyPreferenceChanges(SharedPreferences.Editor editor) {
            // apply() exists from API 9 on; before it only the blocking commit().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // Memory updates at once; the disk write happens later in the background.
                editor.apply();
            } else {
                // Blocks the calling thread until the disk write finishes.
                editor.commit();
            }
        }
    };

    public static ApiAdapter getApiAdapter() {
        return ADAPTER;
    }
}
