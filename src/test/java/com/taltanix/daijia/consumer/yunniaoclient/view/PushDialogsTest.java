/*
 * Tests push messages while the app is in the foreground: instead of a notification, the visible
 * screen shows an alert dialog. Its buttons start the order, message, agreement or order list
 * screen. setUp starts the stub backend, stores login, agreement and a phone, and marks the
 * process as foreground. click presses a button, drains the looper and returns the next started
 * intent, or null if none started.
 */
package com.taltanix.daijia.consumer.yunniaoclient.view;

import static com.taltanix.daijia.consumer.yunniaoclient.receiver.PushReceiverTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.taltanix.daijia.consumer.yunniaoclient.StubBackend;
import com.taltanix.daijia.consumer.yunniaoclient.receiver.PushReceiverTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Push messages while the app is in the foreground: the screen that shows opens a dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushDialogsTest {
    /**
     * Every screen opened through show, destroyed in closeScreens. A test that closes a screen
     * itself removes it from here first, so it is not destroyed twice.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private SharedPreferences em;

    @Before
    public void setUp() throws Exception {
        StubBackend.server();
        em = RuntimeEnvironment.getApplication().getSharedPreferences("em", 0);
        em.edit().putBoolean("login", true).putBoolean("isAgreed", true).putString("phone", "13800000001").apply();
        PushReceiverTest.setForeground(true);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Clicks a button of the dialog that shows; returns the screen then started. */
    private Intent click(Activity screen, int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling after the click lets posted work run before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertOpens(Intent started, Class<?> screen, long orderId, int orderType) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(orderId, started.getLongExtra("orderId", -1));
        assertEquals(orderType, started.getIntExtra("orderType", -1));
    }

    @Test
    public void orderDialogsOpenTheOrderScreens() {
        LoginActivity login = show(LoginActivity.class, null);
        // Title and description are optional; the pushes that follow leave them out and still
        // raise a dialog.
        push("{\"type\":\"ORDER_ACCEPT_ZHUANCHE\",\"data\":21,\"title\":\"接单\",\"description\":\"司机已接单\"}");
        assertOpens(click(login, DialogInterface.BUTTON_POSITIVE), OrderDetailRunning.class, 21, 1);
        push("{\"type\":\"WAIT_ORDER_FREIGHT\",\"data\":22}");
        assertOpens(click(login, DialogInterface.BUTTON_POSITIVE), OrderDetailRunning.class, 22, 2);
        push("{\"type\":\"ORDER_CONFIRM_ERRAND\",\"data\":23}");
        assertOpens(click(login, DialogInterface.BUTTON_POSITIVE), PostPaid.class, 23, 3);
        push("{\"type\":\"ORDER_FINISHED\",\"data\":\"zhuanxian_24\"}");
        assertOpens(click(login, DialogInterface.BUTTON_POSITIVE), OrderDetailReview.class, 24, 4);
        // Opening order screens from the login screen's dialogs leaves the login screen running.
        assertFalse(login.isFinishing());
    }

    @Test
    public void anotherAppsBroadcastOpensNoDialog() throws Exception {
        show(LoginActivity.class, null);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        // The same action sent from another installed package's context is expected to raise no
        // dialog at all.
        RuntimeEnvironment.getApplication().createPackageContext(other.packageName, 0)
                .sendBroadcast(new Intent(BaseActivity.ORDER_ACCEPT)
                .putExtra("orderId", 51L).putExtra("title", "t").putExtra("message", "m"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theRunningOrderScreenIsReopenedOrClosed() {
        // On OrderDetailRunning, confirming starts the new screen and finishes the running one,
        // even when the new screen is OrderDetailRunning for another order.
        OrderDetailRunning running = show(OrderDetailRunning.class, null);
        push("{\"type\":\"RUN_ORDER\",\"data\":31}");
        assertOpens(click(running, DialogInterface.BUTTON_POSITIVE), OrderDetailRunning.class, 31, 0);
        assertTrue(running.isFinishing());

        running = show(OrderDetailRunning.class, null);
        push("{\"type\":\"ORDER_CONFIRM\",\"data\":32}");
        assertOpens(click(running, DialogInterface.BUTTON_POSITIVE), PostPaid.class, 32, 0);
        assertTrue(running.isFinishing());

        running = show(OrderDetailRunning.class, null);
        push("{\"type\":\"ORDER_CONFIRM_ZHUANXIAN\",\"data\":33}");
        // The negative button starts nothing but still finishes the running screen.
        assertNull(click(running, DialogInterface.BUTTON_NEGATIVE));
        assertTrue(running.isFinishing());
    }

    @Test
    public void noticeDialogsOpenMessagesOrAgreement() {
        LoginActivity login = show(LoginActivity.class, null);
        push("{\"type\":\"NEW_NOTICE\",\"title\":\"公告\",\"description\":\"系统维护\"}");
        Intent started = click(login, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MessageNotifiActionActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("message", false));
        push("{\"type\":\"NEW_ACTIVITY\"}");
        assertFalse(click(login, DialogInterface.BUTTON_POSITIVE).getBooleanExtra("message", true));
        // Once agreement is withdrawn, the same activity message leads to the agreement screen
        // instead.
        em.edit().putBoolean("isAgreed", false).apply();
        push("{\"type\":\"NEW_ACTIVITY\"}");
        assertEquals(AgreementActivity.class.getName(),
                click(login, DialogInterface.BUTTON_POSITIVE).getComponent().getClassName());
    }

    @Test
    public void cancelDialogOpensOrRefreshesTheOrderList() throws Exception {
        LoginActivity login = show(LoginActivity.class, null);
        push("{\"type\":\"CANCEL_ORDER\",\"data\":41}");
        Intent started = click(login, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MyOrderActivity.class.getName(), started.getComponent().getClassName());
        // The login screen is destroyed and dropped from opened, and its started intent is then
        // reused to open MyOrderActivity directly.
        opened.remove(0).pause().stop().destroy();

        final MyOrderActivity orders = show(MyOrderActivity.class, started);
        // The list loads from the stub backend in the background, so the looper runs until the
        // adapter holds the two orders the stub serves.
        StubBackend.idleUntil(() -> orders.adapter.getCount() == 2);
        assertEquals("代驾 501 已完成", orders.adapter.getItem(0));
        // The adapter is cleared, then a cancel arrives while the list is shown. The positive
        // button starts no screen, and the refill to two items shows the list was reloaded in
        // place.
        orders.adapter.clear();
        push("{\"type\":\"CANCEL_ORDER_ZHUANCHE\",\"data\":41}");
        assertNull(click(orders, DialogInterface.BUTTON_POSITIVE));
        StubBackend.idleUntil(() -> orders.adapter.getCount() == 2);
    }
}
