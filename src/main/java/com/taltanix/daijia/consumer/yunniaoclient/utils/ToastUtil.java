/*
 * Shows the text as a short-duration Toast over the given Context.
 */
package com.taltanix.daijia.consumer.yunniaoclient.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class ToastUtil {
    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
