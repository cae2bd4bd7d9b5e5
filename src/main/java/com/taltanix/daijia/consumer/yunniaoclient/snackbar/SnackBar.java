/*
 * Builds a TextView bar at the bottom of a screen's content frame and removes it after a delay.
 * The Builder collects the activity, message, background color resource, duration and click
 * listener; show() hands them to the private constructor, which creates the view, attaches it and
 * schedules hider. hide() detaches the bar, and clear() cancels the scheduled hide so the bar
 * stays until hide() is called.
 */
package com.taltanix.daijia.consumer.yunniaoclient.snackbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A message bar at the bottom of a screen, shown for a while; a tap on it reaches the
 * OnMessageClickListener.
 */
public class SnackBar {
    public enum Style {
        DEFAULT
    }

    public interface OnMessageClickListener {
        void onMessageClick(Parcelable token);
    }

    private final TextView bar;
    /**
     * Kept as a field so the same Runnable posted in the constructor can be removed again by
     * clear().
     */
    private final Runnable hider = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private SnackBar(Builder builder) {
        bar = new TextView(builder.activity);
        bar.setText(builder.message);
        bar.setTextColor(Color.WHITE);
        // Precondition: withBackgroundColorId must have set a color resource id, because the id is
        // resolved here.
        bar.setBackgroundColor(builder.activity.getResources().getColor(builder.backgroundColorId));
        final OnMessageClickListener listener = builder.listener;
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener always receives a null token.
                    listener.onMessageClick(null);
                }
            }
        });
        ViewGroup content = (ViewGroup) builder.activity.findViewById(android.R.id.content);
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The duration is in milliseconds, as postDelayed takes it; e.g. 3000 hides the bar three
        // seconds after show().
        bar.postDelayed(hider, builder.duration);
    }

    /** Drops the pending timed hide. */
    public void clear() {
        bar.removeCallbacks(hider);
    }

    public void hide() {
        // Guarded so that calling hide() again, once the bar is already removed, does nothing.
        if (bar.getParent() != null) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
    }

    public static class Builder {
        private final Activity activity;
        private OnMessageClickListener listener;
        private String message;
        private int backgroundColorId;
        private short duration;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withOnClickListener(OnMessageClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        /** DEFAULT, the only style: white text. */
        public Builder withStyle(Style style) {
            return this;
        }

        public Builder withBackgroundColorId(int colorId) {
            this.backgroundColorId = colorId;
            return this;
        }

        public Builder withDuration(short duration) {
            this.duration = duration;
            return this;
        }

        public SnackBar show() {
            return new SnackBar(this);
        }
    }
}
