/*
 * A Dialog holding a spinner beside a message, built and shown in one call by show().
 */
package com.taltanix.daijia.consumer.yunniaoclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading dialog: a spinner and a message.
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    /**
     * Returns the dialog already showing, so the caller keeps it to dismiss later; cancelable and
     * cancelListener govern cancelling by the back button.
     */
    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        LinearLayout layout = new LinearLayout(context);
        // The LinearLayout's default horizontal orientation places the spinner to the left of the
        // text.
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
