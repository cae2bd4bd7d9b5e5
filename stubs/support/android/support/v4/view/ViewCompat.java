/*
 * STAND-IN for the Android support library's ViewCompat: hands the call to the View.
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void setFitsSystemWindows(View view, boolean fitSystemWindows) {
        view.setFitsSystemWindows(fitSystemWindows);
    }
}
