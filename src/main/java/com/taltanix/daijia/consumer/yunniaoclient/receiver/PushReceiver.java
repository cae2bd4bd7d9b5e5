/*
 * Handles broadcasts from a push service: action 10001 carries a JSON payload that Gson parses
 * into a PushMessage, which is dispatched by its type string, and action 10002 carries a device
 * client id that is registered with the server. When the "login" flag in the "em" preferences is
 * true, each known message type updates stored flags, posts a system notification when Utils
 * reports the app is in the background, or otherwise sends an in-app broadcast with the title,
 * description, order id and an integer order type. Order types use the numbers 0 to 4 throughout,
 * and the same numbers go both to the notification's target screen and to in-app listeners. The
 * notification helpers share one builder pattern, notification id 1 and pending-intent request
 * code 0, so a newer notification replaces an older one. Device binding signs its parameters
 * through SecurityUtils, stores a flag on success so later client ids skip the call, and retries
 * failed calls after a delay.
 */
package com.taltanix.daijia.consumer.yunniaoclient.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.taltanix.daijia.consumer.yunniaoclient.R;
import com.taltanix.daijia.consumer.yunniaoclient.app.ApiService;
import com.taltanix.daijia.consumer.yunniaoclient.app.RetrofitUtils;
import com.taltanix.daijia.consumer.yunniaoclient.params.ApiResult;
import com.taltanix.daijia.consumer.yunniaoclient.params.PushMessage;
import com.taltanix.daijia.consumer.yunniaoclient.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.yunniaoclient.utils.LogUtil;
import com.taltanix.daijia.consumer.yunniaoclient.utils.SecurityUtils;
import com.taltanix.daijia.consumer.yunniaoclient.utils.Utils;
import com.taltanix.daijia.consumer.yunniaoclient.view.AgreementActivity;
import com.taltanix.daijia.consumer.yunniaoclient.view.LoginActivity;
import com.taltanix.daijia.consumer.yunniaoclient.view.MessageNotifiActionActivity;
import com.taltanix.daijia.consumer.yunniaoclient.view.MyOrderActivity;
import com.taltanix.daijia.consumer.yunniaoclient.view.OrderDetailReview;
import com.taltanix.daijia.consumer.yunniaoclient.view.OrderDetailRunning;
import com.taltanix.daijia.consumer.yunniaoclient.view.PostPaid;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Suppresses the lint check for preference editors that are never committed; the editors in this
 * receiver are finished with apply() or handed to ApiAdapterFactory.
 */
@SuppressLint("CommitPrefEdits")
public class PushReceiver extends BroadcastReceiver {
    public static final String ACTIVCE_MESSAGE = "com.taltanix.daijia.consumer.yunniaoclient.view.activity.ACTIVCE_MESSAGE";
    /**
     * Upper bound on bindDevice calls made through the failure path for one receiver instance:
     * with 5, the first call plus four delayed retries run, and the fifth failure stops the chain
     * because 5 is not below 5.
     */
    private static final int BIND_ATTEMPTS = 5;
    /**
     * Failure counter that is read and incremented only in the bind callback; it lives on the
     * receiver instance, so each retry posted from that instance keeps counting from the same
     * value.
     */
    private int bindAttempts;
    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras returns null when the intent has no extras, and the null check below then
        // makes the whole call a no-op.
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // getInt yields 0 when the bundle has no "action" key, which falls through to the
            // default branch and does nothing.
            switch (bundle.getInt("action")){
             case 10001: // message payload
                 byte[] payload = bundle.getByteArray("payload");
                 if (payload != null){
                     // Decodes the bytes with the platform default charset, which is UTF-8 on
                     // Android, before Gson maps the JSON fields onto PushMessage; the type string
                     // read there drives every branch of handlePushMessage.
                     String data = new String(payload);
                     PushMessage message = new Gson().fromJson(data,PushMessage.class);
                     LogUtil.e("datadata", "推送数据:" + message.type);
                     handlePushMessage(context, message);
                 }else {
                     LogUtil.e("datadata","推送数据:为空");
                 }

                 break;
                 case 10002: // client id
                      // Client id for this device; a null id skips binding altogether, while an
                      // empty one is still sent.
                      String clientId = bundle.getString("clientid");
                     LogUtil.e("datadata","获取到了cid"+clientId);
                     LogUtil.e("datadata","收到了推送");
                     if (clientId != null){
                         // bindDevice checks a stored flag first, so once a bind has succeeded,
                         // later client id broadcasts make no network call.
                         bindDevice(context,clientId);
                     }
                 break;
                 default:
                     break;
            }
        }

    }


    /**
     * Dispatches on message.type through a chain of string comparisons; a type that matches no
     * branch, or any message while the stored login flag is false, is dropped without a log. Order
     * branches read the id from message.data and choose a number that travels as the orderType
     * extra, so these numbers must stay in step with the screens and receivers that read that
     * extra.
     */
    private void handlePushMessage(Context context, PushMessage message) {
        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        // Read once on entry; every branch below runs only when this value is true.
        boolean isLogin = sp.getBoolean("login", false);
        if (isLogin) {
            if ("BLACK_LIST".equals(message.type)) {
                //黑名单
                SharedPreferences.Editor editor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
                try {
                    // If data is null or cannot be read as a boolean, the exception is caught and
                    // false is stored, so a malformed value clears the blacklist flag instead of
                    // leaving the previous value in place.
                    boolean inBlackList = message.data.getAsBoolean();
                    editor.putBoolean("memberInBlackList", inBlackList);
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                    editor.putBoolean("memberInBlackList", false);
                    editor.apply();
                }
            } else if ("NEW_NOTICE".equals(message.type)) {
                /*
                * 新通知
                * */
                SharedPreferences.Editor editor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
                // Both the flag and the text are stored before a delivery path is chosen, so they
                // are set whether a notification or a broadcast follows.
                editor.putBoolean("haveNewNotice", true);
                editor.putString("notiMessage", message.description);
                editor.apply();
                // The background check picks the channel: a system notification when Utils reports
                // the app is in the background, otherwise a broadcast for whichever in-app
                // receiver listens for the action. Every branch below follows this split.
                if (Utils.isRunningInBackground(context)) {
                    // The notification shows fixed string resources, not message.title or
                    // description; showNewMessageNotify picks the tap target from the stored
                    // agreement and login flags.
                    showNewMessageNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.new_msg), R.mipmap.lg_launcher);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.NEW_NOTICE_ARRIVED");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_ACCEPT".equals(message.type)) {
                // getAsLong reads the order id from the JSON element; the same id goes either to
                // OrderDetailRunning through the notification or to listeners of the ORDER_ACCEPT
                // action.
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderId);
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        // Order type 0 here; ORDER_ACCEPT_ZHUANCHE, ORDER_ACCEPT_FREIGHT,
                        // ORDER_ACCEPT_ERRAND and ORDER_ACCEPT_ZHUANXIAN take the same path with
                        // 1, 2, 3 and 4.
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.driver_accept), R.mipmap.lg_launcher, orderId, 0);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", 0);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("ORDER_ACCEPT_ZHUANXIAN".equals(message.type)) {
                // Same flow as ORDER_ACCEPT with order type 4, the number that ORDER_FINISHED also
                // assigns to the "zhuanxian" prefix.
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderId);
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.driver_accept), R.mipmap.lg_launcher, orderId, 4);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", 4);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("ARRIVE_PLACE".equals(message.type)) {
                // Arrival events go to the ORDER_ARRIVE action instead of ORDER_ACCEPT, but the
                // notification still opens OrderDetailRunning with type 0.
                Long orderId = message.data.getAsLong();
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.driver_arrived), R.mipmap.lg_launcher, orderId, 0);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_ARRIVE");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", 0);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("WAIT_ORDER_FREIGHT".equals(message.type)) {
                // Type 2 arrival; the notification reuses the driver_arrived text and the
                // ORDER_ARRIVE broadcast.
                Long orderId = message.data.getAsLong();
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.driver_arrived), R.mipmap.lg_launcher, orderId, 2);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_ARRIVE");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", 2);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("WAIT_ORDER_ZHUANXIAN".equals(message.type) || "RUN_ORDER_ZHUANXIAN".equals(message.type)) {
                // Two types share this branch. Only the notification text differs, service_begin
                // for RUN_ORDER_ZHUANXIAN and driver_arrived for the waiting type, while the
                // in-app broadcast is ORDER_ARRIVE with type 4 for both.
                Long orderId = message.data.getAsLong();
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        String con ;
                        if ("RUN_ORDER_ZHUANXIAN".equals(message.type)) {
                            con = context.getResources().getString(R.string.service_begin);
                        }else {
                            con = context.getResources().getString(R.string.driver_arrived);
                        }
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), con, R.mipmap.lg_launcher, orderId, 4);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_ARRIVE");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", 4);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("ORDER_ACCEPT_FREIGHT".equals(message.type)) {
                // Freight acceptance uses the look_driver text instead of driver_accept but still
                // carries type 2 to OrderDetailRunning.
                Long orderId = message.data.getAsLong();
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.look_driver), R.mipmap.lg_launcher, orderId, 2);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", 2);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("NEW_ACTIVITY".equals(message.type)) {
                // Sets the same haveNewNotice flag as NEW_NOTICE but stores no notiMessage text,
                // so any text saved earlier stays in place.
                SharedPreferences.Editor editor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
                editor.putBoolean("haveNewNotice", true);
                editor.apply();
                if (Utils.isRunningInBackground(context)) {
                    // showActiveNotify puts message=false on its target intent, while
                    // showNewMessageNotify puts true, which is how the two kinds are told apart on
                    // tap.
                    showActiveNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.new_active_msg), R.mipmap.lg_launcher);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.NEW_ACTIVITY_ARRIVED");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_CONFIRM_ZHUAN".equals(message.type)) {
                // The payment-confirmation branches share this shape and differ only in the
                // number: ORDER_CONFIRM 0, ORDER_CONFIRM_ZHUAN 1, ORDER_CONFIRM_FREIGHT 2,
                // ORDER_CONFIRM_ERRAND 3, ORDER_CONFIRM_ZHUANXIAN 4. All of them broadcast the
                // ORDER_CONFIRM action.
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int type = 1;
                if (Utils.isRunningInBackground(context)) {
                    // Tapping opens PostPaid with the order id and type 1.
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, type);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", type);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_FINISHED".equals(message.type)) {
                // Here data is a string of the form prefix_id, unlike the bare numeric data the
                // other order types carry.
                String data = message.data.getAsString();
                if (data != null) {
                    String[] strs = data.split("_");
                    // Exactly two parts are required: "freight_123" splits into "freight" and
                    // "123" and passes, while a value with no underscore or with an extra one
                    // gives a different length, and the message is ignored.
                    if (strs.length == 2) {
                        // type_orderId
                        int type = -1;
                        if ("daijia".equals(strs[0])) {
                            type = 0;
                        } else if ("zhuanche".equals(strs[0])) {
                            type = 1;
                        }else if ("errand".equals(strs[0])){
                            type = 3;
                        }else if ("freight".equals(strs[0])){
                            type = 2;
                        }
                        else if ("zhuanxian".equals(strs[0])){
                            type = 4;
                        }

                        if (type != -1) {
                            // Parsed only after the prefix is known; for "freight_123" this gives
                            // type 2 and orderId 123, sent to OrderDetailReview through the
                            // notification or with the ORDER_FINISHED action.
                            long orderId = Long.parseLong(strs[1]);
                            if (Utils.isRunningInBackground(context)) {
                                showReviewNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.pay_complete), R.mipmap.lg_launcher, orderId, type);
                            } else {
                                Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_FINISHED");
                                intent.putExtra("title", message.title);
                                intent.putExtra("message", message.description);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderType", type);
                                context.sendBroadcast(intent);
                            }
                        }
                    }
                }
            }
            else if ("ORDER_CONFIRM_ZHUANXIAN".equals(message.type)) {//确认支付专线
                // Same payment flow as ORDER_CONFIRM_ZHUAN, with type 4.
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int type = 4;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, type);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", type);
                    context.sendBroadcast(intent);
                }
            }
            else if ("ORDER_CONFIRM_FREIGHT".equals(message.type)) {//确认支付货运
                // Same payment flow, with type 2.
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int type = 2;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, type);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", type);
                    context.sendBroadcast(intent);
                }
            }
            else if ("ORDER_CONFIRM_ERRAND".equals(message.type)) {//确认支付跑腿
                // Same payment flow, with type 3.
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int type = 3;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, type);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", type);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_CONFIRM".equals(message.type)) {
                // Same payment flow, with type 0.
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int type = 0;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, type);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", type);
                    context.sendBroadcast(intent);
                }

            } else if ("CANCEL_ORDER".equals(message.type)) {
                // The id is read and logged, but the cancel paths pass only a service label:
                // showCancelNotify gives MyOrderActivity a serviceType extra, and the ORDER_CANCEL
                // broadcast has no orderId extra.
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                if (Utils.isRunningInBackground(context)) {
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.cancel_daijia), R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.daijia));
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    // serviceType is a localised string resource, not one of the numeric order
                    // types, so any receiver that matches on it depends on the same resource text.
                    intent.putExtra("serviceType", context.getResources().getString(R.string.daijia));
                    context.sendBroadcast(intent);
                }
            } else if ("CANCEL_ORDER_ZHUANCHE".equals(message.type)) {
                // Same cancel flow, with the cancel_zhuance text and the zhuance label.
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                if (Utils.isRunningInBackground(context)) {
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.cancel_zhuance), R.mipmap.lg_launcher, orderId,context.getResources().getString(R.string.zhuance));
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.zhuance));

                    context.sendBroadcast(intent);
                }

            } else if ("CANCEL_ORDER_FREIGHT".equals(message.type)) {
                // Same cancel flow, with the cancel_huoyun text and the huoyun label.
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                if (Utils.isRunningInBackground(context)) {
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.cancel_huoyun), R.mipmap.lg_launcher, orderId,context.getResources().getString(R.string.huoyun));
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.huoyun));
                    context.sendBroadcast(intent);
                }

            }
            else if ("CANCEL_ORDER_ZHUANXIAN".equals(message.type)) {
                // Same cancel flow, with the cancel_zhuanxian text and the special_line label.
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                if (Utils.isRunningInBackground(context)) {
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.cancel_zhuanxian), R.mipmap.lg_launcher, orderId,context.getResources().getString(R.string.special_line));
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.special_line));

                    context.sendBroadcast(intent);
                }

            } else if ("ORDER_ACCEPT_ZHUANCHE".equals(message.type)) {
                // Type 1 acceptance, using the same driver_accept text and ORDER_ACCEPT action as
                // type 0.
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderId);
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.driver_accept), R.mipmap.lg_launcher, orderId, 1);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", 1);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("ORDER_ACCEPT_ERRAND".equals(message.type)) {
                // Type 3 acceptance shows the service_accept text instead of driver_accept.
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderId);
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.service_accept), R.mipmap.lg_launcher, orderId, 3);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", 3);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("RUN_ORDER_ERRAND".equals(message.type) || "RUN_ORDER_ZHUAN".equals(message.type) || "RUN_ORDER".equals(message.type)) {
                // Three service-start types share this branch. Their broadcast uses the
                // ORDER_ACCEPT action, not ORDER_ARRIVE, and the notification shows service_begin.
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderId);
                if (sp.getBoolean("login", false)) {
                    // Maps RUN_ORDER_ERRAND to 3, RUN_ORDER_ZHUAN to 1 and RUN_ORDER to 0; the
                    // outer condition already limits message.type to these three.
                    int type = 3;
                    if ("RUN_ORDER_ERRAND".equals(message.type)) {
                        type = 3;
                    } else if ("RUN_ORDER_ZHUAN".equals(message.type)) {
                        type = 1;
                    } else if ("RUN_ORDER".equals(message.type)) {
                        type = 0;
                    } else {
                        return;
                    }
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.service_begin), R.mipmap.lg_launcher, orderId, type);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", type);
                        context.sendBroadcast(intent);
                    }
                }
            }
        }
    }

    /*
    * 通用的订单状态改变通知
    * */
    private void showOrderNotify(Context context, String tips, String title,
                                 String content, int iconId, long orderId, int type) {
        // Builds a notification that opens OrderDetailRunning with orderId and orderType extras.
        // Every helper posts under notification id 1 with request code 0, so a new order event
        // replaces whatever notification this receiver showed last.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, OrderDetailRunning.class);
        notificationIntent.putExtra("orderId",orderId);
        notificationIntent.putExtra("orderType",type);
        LogUtil.e("showOrderNotify","orderType-->"+type);
        // CLEAR_TOP brings an existing instance of the target activity in the task to the top and
        // closes the activities above it, instead of stacking a second copy.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent for the same
        // target is reused with its extras replaced, so a tap delivers only the latest order id
        // and type.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));//大图标
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips); // 设置状态栏显示的文字
        builder.setWhen(System.currentTimeMillis()); // 设置通知的时间
        builder.setContentTitle(title); // 设置通知的标题
        builder.setContentText(content); // 设置通知的内容
        builder.setContentIntent(contentIntent);
        // The ticker gets the tips argument, and the title and content arguments become the two
        // visible lines; the callers pass tips1 as the title and the event text as the content.
        Notification notifi = builder.build();
        notifi.flags |= Notification.FLAG_AUTO_CANCEL; // 设置这个标志当用户单击面板就可以让通知自动取消
        mNotificationManager.notify(1, notifi);
    }

    /*
    * 延迟支付页面
    * */
    private void showPostPaidNotify(Context context, String tips, String title, String content, int iconId,
                                    long orderId, int type) {
        // Same construction as showOrderNotify, but the tap opens PostPaid; since the id is also
        // 1, a payment prompt replaces an earlier order-progress notification.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, PostPaid.class);
        notificationIntent.putExtra("orderId", orderId);
        notificationIntent.putExtra("orderType", type);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 again, so a later payment prompt updates the extras of an earlier pending
        // PostPaid intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));//大图标
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips); // 设置状态栏显示的文字
        builder.setWhen(System.currentTimeMillis()); // 设置通知的时间
        builder.setContentTitle(title); // 设置通知的标题
        builder.setContentText(content); // 设置通知的内容
        builder.setContentIntent(contentIntent);
        Notification notifi = builder.build();
        notifi.flags |= Notification.FLAG_AUTO_CANCEL; // 设置这个标志当用户单击面板就可以让通知自动取消
        mNotificationManager.notify(1, notifi);
    }

    /*
    * 评价
    * */
    private void showReviewNotify(Context context, String tips, String title, String content, int iconId,
                                  long orderId, int type) {
        // The tap opens OrderDetailReview with the id and type that ORDER_FINISHED decoded from
        // its prefix_id string.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, OrderDetailReview.class);
        notificationIntent.putExtra("orderId", orderId);
        notificationIntent.putExtra("orderType", type);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));//大图标
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips); // 设置状态栏显示的文字
        builder.setWhen(System.currentTimeMillis()); // 设置通知的时间
        builder.setContentTitle(title); // 设置通知的标题
        builder.setContentText(content); // 设置通知的内容
        builder.setContentIntent(contentIntent);
        Notification notifi = builder.build();
        notifi.flags |= Notification.FLAG_AUTO_CANCEL; // 设置这个标志当用户单击面板就可以让通知自动取消

        mNotificationManager.notify(1, notifi);
    }

    /*
    * 取消订单
    * */
    private void showCancelNotify(Context context, String tips, String title, String content, int iconId,
                                  long orderId, String serviceType) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // MyOrderActivity receives only the serviceType label string, which is the same resource
        // text the ORDER_CANCEL broadcast carries.
        Intent notificationIntent = new Intent(context, MyOrderActivity.class);
        notificationIntent.putExtra("serviceType",serviceType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));//大图标
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips); // 设置状态栏显示的文字
        builder.setWhen(System.currentTimeMillis()); // 设置通知的时间
        builder.setContentTitle(title); // 设置通知的标题
        builder.setContentText(content); // 设置通知的内容
        builder.setContentIntent(contentIntent);
        Notification notifi = builder.build();
        notifi.flags |= Notification.FLAG_AUTO_CANCEL; // 设置这个标志当用户单击面板就可以让通知自动取消

        mNotificationManager.notify(1, notifi);

    }

    /*
    * 新消息
    * */
    private void showNewMessageNotify(Context context, String tips, String title, String content, int iconId) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent;// 跳转的地方。
        // The tap target depends on two stored flags: without isAgreed it is AgreementActivity;
        // with isAgreed but no login it is LoginActivity; otherwise it is
        // MessageNotifiActionActivity with message=true.
        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("login",false);
        boolean isAgreed = sp.getBoolean("isAgreed",false);
        // The flags are read when the notification is built, so a change between posting and
        // tapping does not alter the target already chosen.
        if (isAgreed){
            if (isLogin){
                notificationIntent =new Intent(context,MessageNotifiActionActivity.class);
                notificationIntent.putExtra("message",true);
            }else {
                notificationIntent =new Intent(context,LoginActivity.class);
            }
        }else {
            notificationIntent = new Intent(context, AgreementActivity.class);
        }

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));//大图标
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips); // 设置状态栏显示的文字
        builder.setWhen(System.currentTimeMillis()); // 设置通知的时间
        builder.setContentTitle(title); // 设置通知的标题
        builder.setContentText(content); // 设置通知的内容
        builder.setContentIntent(contentIntent);
        Notification notifi = builder.build();
        notifi.flags |= Notification.FLAG_AUTO_CANCEL; // 设置这个标志当用户单击面板就可以让通知自动取消

        mNotificationManager.notify(1, notifi);
    }

    /*
    * 活动消息
    * */
    private void showActiveNotify(Context context, String tips, String title, String content, int iconId) {
        // Uses the same flag checks as showNewMessageNotify, except when isAgreed is false: this
        // version then still targets MessageNotifiActionActivity, without any message extra.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent;// 跳转的地方。
        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("login",false);
        boolean isAgreed = sp.getBoolean("isAgreed",false);
        if (isAgreed){
            if (isLogin){
                notificationIntent =new Intent(context,MessageNotifiActionActivity.class);
                // false marks an activity message for MessageNotifiActionActivity, the opposite of
                // the true set for new notices.
                notificationIntent.putExtra("message",false);
            }else {
                notificationIntent =new Intent(context,LoginActivity.class);
            }
        }else{
            notificationIntent =new Intent(context,MessageNotifiActionActivity.class);
        }

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));//大图标
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips); // 设置状态栏显示的文字
        builder.setWhen(System.currentTimeMillis()); // 设置通知的时间
        builder.setContentTitle(title); // 设置通知的标题
        builder.setContentText(content); // 设置通知的内容
        builder.setContentIntent(contentIntent);
        Notification notifi = builder.build();
        notifi.flags |= Notification.FLAG_AUTO_CANCEL; // 设置这个标志当用户单击面板就可以让通知自动取消

        mNotificationManager.notify(1, notifi);
    }


    /**
     * 绑定个推的cid
     * @param cid
     */
    private void bindDevice(final Context context, final String cid){
        // Registers the client id with the server for the stored phone, which defaults to an empty
        // string if none is saved; once the "bindDevice" flag is true, the call is skipped.
        final SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        String phone = sp.getString("phone","");
        String appKey = "YOUR_APP_KEY";
        // The timestamp is taken fresh on each call, so a retry signs a new parameter set and gets
        // a new token.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String deviceType = "ANDROID";
        if (!sp.getBoolean("bindDevice",false)){
            ApiService apiService = RetrofitUtils.create(ApiService.class);
            // The map holds the same five values that are passed to the API call, so the token
            // SecurityUtils derives covers exactly these values.
            Map<String,String> params = new HashMap<>();
            params.put("phone",phone);
            params.put("deviceType",deviceType);
            params.put("cid",cid);
            params.put("appKey",appKey);
            params.put("timestamp",timestamp);
            String token = SecurityUtils.getToken(params);
            apiService.bindDevice(phone, deviceType, cid, appKey, timestamp, token, new Callback<ApiResult>() {
                @Override
                public void success(ApiResult apiResult, Response response) {
                    // Only code 0 counts as success; a non-zero code or a null result leaves the
                    // flag unset and does not retry, so the next client id broadcast tries again.
                    if (apiResult != null && apiResult.code == 0){
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("bindDevice",true);
                        // The editor is committed through ApiAdapterFactory instead of calling
                        // apply or commit here.
                        ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On a failure this tries again a second later, without holding up the main
                    // thread, up to BIND_ATTEMPTS tries; the next client id broadcast starts anew.
                    if (++bindAttempts < BIND_ATTEMPTS) {
                        // A Handler on the main looper runs the retry on the main thread after
                        // 1000 ms and calls bindDevice on this same receiver instance, which is
                        // why the counter keeps its value between tries.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bindDevice(context,cid);
                            }
                        }, 1000);
                    }
                }
            });
        }
    }
}
