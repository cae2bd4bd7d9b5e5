/*
 * STAND-IN for the Android support library's ContextCompat: hands the call to the Context.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    /**
     * Unlike the library, this framework call needs API 23.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
