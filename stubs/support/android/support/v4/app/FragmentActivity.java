/*
 * STAND-IN for the Android support library's FragmentActivity (not served by Maven Central):
 * a plain framework Activity.
 */
package android.support.v4.app;

import android.app.Activity;

/**
 * Offers no getSupportFragmentManager, unlike the library.
 */
public class FragmentActivity extends Activity {
}
