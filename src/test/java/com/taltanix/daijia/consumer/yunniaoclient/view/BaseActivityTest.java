/*
 * Tests the helpers BaseActivity gives each screen, on a LoginActivity that Robolectric sets up
 * and each test destroys. They check a snackbar that a tap hides, one loading dialog that is
 * reused, toasts, and myCheckPermission. That permission check goes on when granted, shows a
 * rationale snackbar whose button requests the permission, and otherwise requests once, stores a
 * flag per request code, and later points to the settings.
 */
package com.taltanix.daijia.consumer.yunniaoclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yunniaoclient.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What BaseActivity offers every screen, on a screen built from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private ActivityController<LoginActivity> controller;
    private LoginActivity screen;
    private View content;
    private boolean accepted;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        screen = controller.get();
        content = screen.findViewById(android.R.id.content);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Depth-first search for a TextView whose text equals the string, or null. Starting from
     * android.R.id.content, it finds the snackbars and buttons added to the screen.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void snackBarShowsTheMessageAndATapHidesIt() {
        screen.snackBarShow("已保存");
        View bar = find(content, "已保存");
        assertNotNull(bar);
        bar.performClick();
        // The tap removes the bar's views, so the search no longer finds the text.
        assertNull(find(content, "已保存"));
    }

    @Test
    public void loadingIsOneDialogShownAgainAfterHiding() {
        screen.showLoading(screen);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(find(loading.getWindow().getDecorView(), "请稍候…"));
        screen.hideLoading(screen);
        assertFalse(loading.isShowing());
        screen.showLoading(screen);
        // Showing again after hiding must reuse the same dialog object rather than build a second
        // one.
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertTrue(loading.isShowing());
    }

    @Test
    public void showMessageToasts() {
        screen.showMessage(screen, "下单成功");
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
    }

    private void check(int requestCode) {
        // The callback sets accepted, so accepted stays false whenever the helper does not go on.
        screen.myCheckPermission(CAMERA, "需要相机拍摄证件", "请在设置中打开相机权限", requestCode, content, () -> accepted = true);
    }

    @Test
    public void grantedPermissionsGoOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        check(5);
        assertTrue(accepted);
    }

    @Test
    public void aRationaleAsksFromTheSnackbarAction() {
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], true);
        check(6);
        // With a rationale due, nothing is requested at first; only the snackbar's confirm button
        // requests, here with code 6.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertNotNull(find(content, "需要相机拍摄证件"));
        find(content, "确定").performClick();
        assertEquals(6, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertFalse(accepted);
    }

    @Test
    public void theFirstRefusalAsksThenLaterOnesOpenTheSettings() {
        check(7);
        Object asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(7, shadowOf(screen).getLastRequestedPermission().requestCode);
        // The first refusal requests the permission and stores notFirstLocPer plus the request
        // code, here notFirstLocPer7.
        assertTrue(App.me().getSharedPreferences().getBoolean("notFirstLocPer7", false));
        check(7);
        // The second call makes no new request, because the last request is still the same object.
        // It shows the settings message instead, whose button opens this package's app details
        // screen.
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        assertNotNull(find(content, "请在设置中打开相机权限"));
        find(content, "确定").performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.getData().toString());
    }
}
