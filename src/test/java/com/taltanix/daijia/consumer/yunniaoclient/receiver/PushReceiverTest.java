/*
 * Tests the manifest's push receiver while the app is in the background. Each push is a broadcast
 * carrying a JSON payload. The receiver posts notification 1, whose content intent opens the
 * screen for the message type, or it updates the em preferences. setUp marks the user as logged in
 * and agreed and makes the process look cached. push and setForeground are public static, so
 * PushDialogsTest reuses them with the app in the foreground.
 */
package com.taltanix.daijia.consumer.yunniaoclient.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.taltanix.daijia.consumer.yunniaoclient.view.AgreementActivity;
import com.taltanix.daijia.consumer.yunniaoclient.view.LoginActivity;
import com.taltanix.daijia.consumer.yunniaoclient.view.MessageNotifiActionActivity;
import com.taltanix.daijia.consumer.yunniaoclient.view.MyOrderActivity;
import com.taltanix.daijia.consumer.yunniaoclient.view.OrderDetailReview;
import com.taltanix.daijia.consumer.yunniaoclient.view.OrderDetailRunning;
import com.taltanix.daijia.consumer.yunniaoclient.view.PostPaid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Push messages delivered to the manifest's PushReceiver while the app is in the background. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    /**
     * The action of all push broadcasts; BindDeviceTest also sends its client-id broadcast under
     * it.
     */
    public static final String PUSH = "com.taltanix.daijia.consumer.yunniaoclient.action.PUSH";
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences em;

    /** Sends the push service's broadcast with a JSON payload (null: none). */
    public static void push(String json) {
        // Action 10001 marks a message. The payload travels as UTF-8 bytes. Idling the main looper
        // afterwards delivers the broadcast before the caller makes its assertions.
        Intent intent = new Intent(PUSH).putExtra("action", 10001);
        if (json != null) {
            intent.putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void setForeground(boolean foreground) {
        Application app = RuntimeEnvironment.getApplication();
        // Fakes the running process list as a single entry for the app's package, with foreground
        // or cached importance; this is what separates the notification here from the dialog in
        // PushDialogsTest.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    @Before
    public void setUp() {
        em = app.getSharedPreferences("em", 0);
        em.edit().putBoolean("login", true).putBoolean("isAgreed", true).apply();
        setForeground(false);
    }

    private Notification posted() {
        // Reads notification id 1, which every message type in these tests is expected to use;
        // null when nothing has been posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** The screen that the posted notification opens. */
    private Intent opened() {
        // The pending intent's saved intent is the one that tapping the notification would start.
        return shadowOf(posted().contentIntent).getSavedIntent();
    }

    @Test
    public void orderMessagesNotifyTheScreenOfTheirOrder() {
        // Each row holds the message type, the raw JSON data, the expected screen, orderType and
        // text. The ORDER_FINISHED rows show how the data prefix picks orderType: daijia 0,
        // zhuanche 1, freight 2, errand 3, zhuanxian 4.
        Object[][] cases = {
                {"ORDER_ACCEPT", "11", OrderDetailRunning.class, 0, "司机已接单"},
                {"ORDER_ACCEPT_ZHUANCHE", "11", OrderDetailRunning.class, 1, "司机已接单"},
                {"ORDER_ACCEPT_FREIGHT", "11", OrderDetailRunning.class, 2, "司机已接单，请查看司机信息"},
                {"ORDER_ACCEPT_ERRAND", "11", OrderDetailRunning.class, 3, "服务人员已接单"},
                {"ORDER_ACCEPT_ZHUANXIAN", "11", OrderDetailRunning.class, 4, "司机已接单"},
                {"ARRIVE_PLACE", "11", OrderDetailRunning.class, 0, "司机已到达"},
                {"WAIT_ORDER_FREIGHT", "11", OrderDetailRunning.class, 2, "司机已到达"},
                {"WAIT_ORDER_ZHUANXIAN", "11", OrderDetailRunning.class, 4, "司机已到达"},
                {"RUN_ORDER_ZHUANXIAN", "11", OrderDetailRunning.class, 4, "服务已开始"},
                {"RUN_ORDER", "11", OrderDetailRunning.class, 0, "服务已开始"},
                {"RUN_ORDER_ZHUAN", "11", OrderDetailRunning.class, 1, "服务已开始"},
                {"RUN_ORDER_ERRAND", "11", OrderDetailRunning.class, 3, "服务已开始"},
                {"ORDER_CONFIRM", "12", PostPaid.class, 0, "订单已完成，请前往支付"},
                {"ORDER_CONFIRM_ZHUAN", "12", PostPaid.class, 1, "订单已完成，请前往支付"},
                {"ORDER_CONFIRM_FREIGHT", "12", PostPaid.class, 2, "订单已完成，请前往支付"},
                {"ORDER_CONFIRM_ERRAND", "12", PostPaid.class, 3, "订单已完成，请前往支付"},
                {"ORDER_CONFIRM_ZHUANXIAN", "12", PostPaid.class, 4, "订单已完成，请前往支付"},
                {"ORDER_FINISHED", "\"daijia_13\"", OrderDetailReview.class, 0, "支付完成，请评价本次服务"},
                {"ORDER_FINISHED", "\"zhuanche_13\"", OrderDetailReview.class, 1, "支付完成，请评价本次服务"},
                {"ORDER_FINISHED", "\"freight_13\"", OrderDetailReview.class, 2, "支付完成，请评价本次服务"},
                {"ORDER_FINISHED", "\"errand_13\"", OrderDetailReview.class, 3, "支付完成，请评价本次服务"},
                {"ORDER_FINISHED", "\"zhuanxian_13\"", OrderDetailReview.class, 4, "支付完成，请评价本次服务"},
        };
        for (Object[] c : cases) {
            // The data is inserted raw, so numeric ids go in bare and the ORDER_FINISHED strings
            // carry their own quotes.
            push("{\"type\":\"" + c[0] + "\",\"data\":" + c[1] + "}");
            Intent intent = opened();
            String which = c[0] + " " + c[1];
            assertEquals(which, ((Class<?>) c[2]).getName(), intent.getComponent().getClassName());
            // The expected orderId is the data with every non-digit removed: "zhuanche_13" gives
            // 13, and 11 stays 11.
            assertEquals(which, Long.parseLong(c[1].toString().replaceAll("\\D", "")), intent.getLongExtra("orderId", -1));
            assertEquals(which, c[3], intent.getIntExtra("orderType", -1));
            assertEquals(which, c[4], shadowOf(posted()).getContentText());
        }
    }

    @Test
    public void cancelMessagesOpenTheOrderListOfTheirService() {
        // Each row holds the cancel type, the expected serviceType extra and the expected text.
        // Every row opens MyOrderActivity.
        String[][] cases = {{"CANCEL_ORDER", "代驾", "您的代驾订单已取消"},
                {"CANCEL_ORDER_ZHUANCHE", "专车", "您的专车订单已取消"},
                {"CANCEL_ORDER_FREIGHT", "货运", "您的货运订单已取消"},
                {"CANCEL_ORDER_ZHUANXIAN", "专线", "您的专线订单已取消"}};
        for (String[] c : cases) {
            push("{\"type\":\"" + c[0] + "\",\"data\":5}");
            assertEquals(MyOrderActivity.class.getName(), opened().getComponent().getClassName());
            assertEquals(c[1], opened().getStringExtra("serviceType"));
            assertEquals(c[2], shadowOf(posted()).getContentText());
        }
    }

    @Test
    public void noticesAndActivitiesOpenMessagesLoginOrAgreement() {
        // A notice stores a flag plus its description, then opens the message screen with message
        // true; an activity opens the same screen with message false.
        push("{\"type\":\"NEW_NOTICE\",\"description\":\"停运通知\"}");
        assertTrue(em.getBoolean("haveNewNotice", false));
        assertEquals("停运通知", em.getString("notiMessage", null));
        assertEquals(MessageNotifiActionActivity.class.getName(), opened().getComponent().getClassName());
        assertTrue(opened().getBooleanExtra("message", false));
        push("{\"type\":\"NEW_ACTIVITY\"}");
        assertEquals(MessageNotifiActionActivity.class.getName(), opened().getComponent().getClassName());
        assertFalse(opened().getBooleanExtra("message", true));

        // Without agreement, the same notice opens the agreement screen instead.
        em.edit().putBoolean("isAgreed", false).apply();
        push("{\"type\":\"NEW_NOTICE\"}");
        assertEquals(AgreementActivity.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void blacklistStoresTheFlagAndFalseForAnythingElse() {
        push("{\"type\":\"BLACK_LIST\",\"data\":true}");
        assertTrue(em.getBoolean("memberInBlackList", false));
        // An object as data writes false; reading with a default of true proves that false was
        // actually stored.
        push("{\"type\":\"BLACK_LIST\",\"data\":{\"x\":1}}");
        assertFalse(em.getBoolean("memberInBlackList", true));
    }

    @Test
    public void messagesWithoutPayloadLoginOrKnownKindAreDropped() {
        // A missing payload, and an ORDER_FINISHED prefix outside the five known ones, both post
        // nothing.
        push(null);
        push("{\"type\":\"ORDER_FINISHED\",\"data\":\"taxi_13\"}");
        assertNull(posted());
        // Once logged out, both order and notice messages are dropped, and the notice flag is left
        // unset.
        em.edit().putBoolean("login", false).apply();
        push("{\"type\":\"ORDER_ACCEPT\",\"data\":11}");
        push("{\"type\":\"NEW_NOTICE\"}");
        assertNull(posted());
        assertFalse(em.getBoolean("haveNewNotice", false));
    }
}
