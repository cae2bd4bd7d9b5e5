/*
 * STAND-IN for the Android support design library's Snackbar: a bar with the text and an action
 * button, added at the bottom of the given view's screen and removed after its duration or once
 * the action is clicked.
 */
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain bar is added at the bottom of the content view and removed by a delayed post. Unlike the
 * support library, make ignores its duration, so every bar stays up for the long 2750 ms. Bars are
 * not queued or animated.
 */
public class Snackbar {
    public static final int LENGTH_LONG = 0;
    private static final long LONG_MILLIS = 2750;

    private final ViewGroup parent;
    private final LinearLayout bar;
    private final Button action;
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            parent.removeView(bar);
        }
    };

    private Snackbar(View view, CharSequence text) {
        View content = view.getRootView().findViewById(android.R.id.content);
        parent = (ViewGroup) (content != null ? content : view);
        bar = new LinearLayout(view.getContext());
        bar.setBackgroundColor(0xFF323232);
        TextView message = new TextView(view.getContext());
        message.setText(text);
        message.setTextColor(Color.WHITE);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        action = new Button(view.getContext());
        action.setVisibility(View.GONE);
        bar.addView(action);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text);
    }

    public Snackbar setAction(int resId, final View.OnClickListener listener) {
        action.setText(resId);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss.run();
            }
        });
        return this;
    }

    public void show() {
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(dismiss, LONG_MILLIS);
    }
}
