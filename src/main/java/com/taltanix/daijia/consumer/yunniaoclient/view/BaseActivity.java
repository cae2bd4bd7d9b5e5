/*
 * Base screen that the app's other screens extend. It shows in-app alerts for pushed notices and
 * order events, and opens the screen that matches each event. onStart registers seven broadcast
 * receivers guarded by PUSH_PERMISSION, and onStop unregisters the same instances, so alerts
 * arrive only while the screen is started. Each receiver shows an AlertDialog built from the
 * intent's "title" and "message" extras. On confirm it chooses the next screen from two flags in
 * the "em" preferences or from the current activity's class name. The four order receivers share
 * alertDialog, so a new order alert first dismisses the one it holds. The class also owns one
 * reusable loading HUD and a runtime-permission helper that remembers, per request code, whether
 * it has asked before.
 */
package com.taltanix.daijia.consumer.yunniaoclient.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.taltanix.daijia.consumer.yunniaoclient.R;
import com.taltanix.daijia.consumer.yunniaoclient.adapter.AppManager;
import com.taltanix.daijia.consumer.yunniaoclient.app.Api;
import com.taltanix.daijia.consumer.yunniaoclient.app.App;
import com.taltanix.daijia.consumer.yunniaoclient.app.Application;
import com.taltanix.daijia.consumer.yunniaoclient.data.ShenBuOrder;
import com.taltanix.daijia.consumer.yunniaoclient.snackbar.SnackBar;
import com.taltanix.daijia.consumer.yunniaoclient.utils.CrashHandler;
import com.taltanix.daijia.consumer.yunniaoclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.yunniaoclient.utils.Utils;
import com.taltanix.daijia.consumer.yunniaoclient.viewInterface.BaseViewInterface;
import com.taltanix.daijia.consumer.yunniaoclient.widget.ProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * 类 <code>BaseActivity</code> 描述当前类的作用: 基类
 */

@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity implements
        BaseViewInterface, SnackBar.OnMessageClickListener{
    /**
     * Broadcast actions handled here; onStart binds each to exactly one receiver, and
     * ORDER_FINISHED is the action that feeds OrderPayCompleteReceiver.
     */
    public static final String NEW_NOTICE_ARRIVED = "com.taltanix.daijia.consumer.yunniaoclient.view.activity.NEW_NOTICE_ARRIVED";
    public static final String NEW_ACTIVITY_ARRIVED = "com.taltanix.daijia.consumer.yunniaoclient.view.activity.NEW_ACTIVITY_ARRIVED";
    public static final String ORDER_ACCEPT = "com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_ACCEPT";
    public static final String ORDER_ARRIVE = "com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_ARRIVE";
    public static final String ORDER_CONFIRM = "com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_CONFIRM";
    public static final String ORDER_FINISHED = "com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_FINISHED";
    public static final String ORDER_CANCEL = "com.taltanix.daijia.consumer.yunniaoclient.view.activity.ORDER_CANCEL";
    /** Held only by apps signed like this one, so no other app can send these broadcasts. */
    public static final String PUSH_PERMISSION = "com.taltanix.daijia.consumer.yunniaoclient.permission.PUSH";
    /**
     * One loading HUD per activity, created on the first showLoading call and then only shown or
     * dismissed, never rebuilt.
     */
    ProgressHUD dialog;
    /**
     * Last snack bar built by snackBarShow, kept so onMessageClick can clear and hide it.
     */
    SnackBar snackBar;
    String message = "";
    /**mOder信息*/
    private ShenBuOrder mOder;
    /**
     * Dialog shared by the accept, arrive, confirm and pay-complete receivers: each dismisses
     * whatever is held here, shows its own dialog, then stores it here. The cancel and notice
     * dialogs are never stored, so they are not closed by a newer order alert.
     */
    AlertDialog alertDialog;
    /**
     * Receiver fields are reassigned on every onStart and must still hold those same instances
     * when onStop unregisters them.
     */
    protected NewNoticeBroadcastReceiver newNoticeReceiver;
    protected NewActivityBroadcastReceiver newActivityReceiver;
    protected OrderAcceptBroadcastReceiver orderAcceptReceiver;
    protected OrderArriveBroadcastReceiver orderArriveReceiver;
    protected OrderConfirmBroadcastReceiver orderConfirmBroadcastReceiver;
    protected OrderCancelBroadcastReceiver orderCancelBroadcastReceiver;
    protected OrderPayCompleteReceiver orderPayCompleteReceiver;
    protected Application mApp;

    /**
     * Passing this as the click listener routes taps on the bar to onMessageClick; 2000 is cast to
     * short because withDuration takes a short.
     */
    public void snackBarShow(String message) {
        snackBar = new SnackBar.Builder(this)
                .withOnClickListener(this)
                .withMessage(message)
                .withStyle(SnackBar.Style.DEFAULT)
                .withBackgroundColorId(R.color.sb__snack_bkgnd)
                .withDuration((short) 2000)
                .show();
    }

    /**
     * android系统固定状态栏
     */
    @TargetApi(21)
    protected void setStateBar(){
        // @TargetApi only quiets lint, so the runtime version check is still what keeps older
        // devices out of this block.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // A translucent status bar lets the layout draw underneath it; the fitsSystemWindows
            // call below then pads the content back out of that area.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            // The child exists only after setContentView, so calling this earlier sets the flag
            // but leaves the layout unpadded.
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
                //注意不是设置ContentView的FitsSystemWindows, 而是设置ContentView的第一个子View . 预留出系统 View 的空间.
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the shared AppManager list; onDestroy removes it again.
        AppManager.getAppManager().addActivity(this);

        // The global context is cast to the app's own Application class; the CrashHandler instance
        // is not stored anywhere.
        mApp = (Application) Application.getContext();
        new CrashHandler(mApp);
    }

    @Override
    protected void onStart() {
        // Registration happens here, not in onCreate, so it mirrors the unregistration in onStop;
        // a started-stopped-started cycle registers fresh instances each time.
        super.onStart();
        newNoticeReceiver = new NewNoticeBroadcastReceiver();
        IntentFilter newNoticeFilter = new IntentFilter(NEW_NOTICE_ARRIVED);
        // Passing PUSH_PERMISSION means only senders holding it are delivered; the null handler
        // runs onReceive on the main thread, which is what lets it build dialogs.
        registerReceiver(newNoticeReceiver,newNoticeFilter,PUSH_PERMISSION,null);

        newActivityReceiver = new NewActivityBroadcastReceiver();
        IntentFilter newActivityFilter = new IntentFilter(NEW_ACTIVITY_ARRIVED);
        registerReceiver(newActivityReceiver,newActivityFilter,PUSH_PERMISSION,null);

        orderAcceptReceiver = new OrderAcceptBroadcastReceiver();
        IntentFilter orderAcceptFilter = new IntentFilter(ORDER_ACCEPT);
        registerReceiver(orderAcceptReceiver,orderAcceptFilter,PUSH_PERMISSION,null);

        orderArriveReceiver = new OrderArriveBroadcastReceiver();
        IntentFilter orderArriveFilter = new IntentFilter(ORDER_ARRIVE);
        registerReceiver(orderArriveReceiver,orderArriveFilter,PUSH_PERMISSION,null);

        orderConfirmBroadcastReceiver = new OrderConfirmBroadcastReceiver();
        IntentFilter orderConfirmFilter = new IntentFilter(ORDER_CONFIRM);
        registerReceiver(orderConfirmBroadcastReceiver,orderConfirmFilter,PUSH_PERMISSION,null);

        orderCancelBroadcastReceiver = new OrderCancelBroadcastReceiver();
        IntentFilter orderCancelFilter = new IntentFilter(ORDER_CANCEL);
        registerReceiver(orderCancelBroadcastReceiver,orderCancelFilter,PUSH_PERMISSION,null);

        // Pay-complete receiver listens on ORDER_FINISHED; keep this pairing if the action strings
        // change.
        orderPayCompleteReceiver = new OrderPayCompleteReceiver();
        IntentFilter orderPayFilter = new IntentFilter(ORDER_FINISHED);
        registerReceiver(orderPayCompleteReceiver,orderPayFilter,PUSH_PERMISSION,null);
    }

    /**
     * Notice alert: on confirm it reads "isAgreed" and "login" from the "em" preferences, with
     * missing keys counting as false. Not agreed goes to AgreementActivity. Agreed but logged out
     * goes to LoginActivity. Agreed and logged in opens MessageNotifiActionActivity with extra
     * "message" set to true. The dialog is shown directly and never stored in alertDialog.
     */
    class NewNoticeBroadcastReceiver  extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SharedPreferences sp = getMyPreferences();
                            // On a fresh install both flags read false, so the isAgreed check
                            // sends the user to AgreementActivity before login is considered.
                            boolean isLogin = sp.getBoolean("login", false);
                            boolean isAgreed = sp.getBoolean("isAgreed",false);
                            if (isAgreed) {
                                if(isLogin) {
                                    Intent noticeIntent = new Intent();
                                    noticeIntent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                                    noticeIntent.putExtra("message", true);
                                    startActivity(noticeIntent);
                                } else {
                                    Intent loginIntent = new Intent();
                                    loginIntent.setClass(BaseActivity.this, LoginActivity.class);
                                    startActivity(loginIntent);
                                }
                            } else {
                                Intent intent  = new Intent(BaseActivity.this, AgreementActivity.class);
                                startActivity(intent);
                            }
                        }
                    }).show();

        }
    }

    /**
     * Same routing as the notice receiver; the only difference is that MessageNotifiActionActivity
     * receives "message" set to false.
     */
    class NewActivityBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SharedPreferences sp = getMyPreferences();
                            boolean isLogin = sp.getBoolean("login", false);
                            boolean isAgreed = sp.getBoolean("isAgreed",false);
                            if (isAgreed) {
                                if(isLogin) {
                                    Intent noticeIntent = new Intent();
                                    noticeIntent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                                    noticeIntent.putExtra("message", false);
                                    startActivity(noticeIntent);
                                } else {
                                    Intent loginIntent = new Intent();
                                    loginIntent.setClass(BaseActivity.this, LoginActivity.class);
                                    startActivity(loginIntent);
                                }
                            } else {
                                Intent intent  = new Intent(BaseActivity.this, AgreementActivity.class);
                                startActivity(intent);
                            }
                        }
                    }).show();
        }
    }

    /*推送订单接单*/
    class OrderAcceptBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            /**如果当前有弹框，将其关闭掉*/
            if(alertDialog != null){
                alertDialog.dismiss();
            }

            // A missing "orderId" or "orderType" extra reads as 0, and that 0 is passed on to the
            // next screen unchanged.
            final Long orderID = intent.getLongExtra("orderId",0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType",0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            /**获取当前activity*/
                            String currentActivity = Utils.getCurrentActivityName(context);
                            // Example: if the user is on another screen, a new OrderDetailRunning
                            // opens with this order. If OrderDetailRunning is already on top,
                            // finish() closes the activity that owns this receiver and a fresh
                            // instance starts with the new extras.
                            if (!currentActivity.equals("com.taltanix.daijia.consumer.yunniaoclient.view.OrderDetailRunning")) {

                                /**当前activity不为进行中订单界面，则跳转到进行中订单界面*/
                                Intent orderAcceptIntent = new Intent();
                                orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                                orderAcceptIntent.putExtra("orderId",orderID);
                                orderAcceptIntent.putExtra("orderType",type);
                                startActivity(orderAcceptIntent);
                            }else {
                                /**当前activity为进行中订单界面，则关闭该界面后重新打开*/
                                Intent orderAcceptIntent = new Intent();
                                orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                                orderAcceptIntent.putExtra("orderId",orderID);
                                orderAcceptIntent.putExtra("orderType",type);
                                finish();
                                startActivity(orderAcceptIntent);
                            }
                        }
                    });
            // show() returns the dialog, which is stored so the next order alert can dismiss it.
            alertDialog = builder.show();

        }
    }
    /*推送订单到达*/
    class OrderArriveBroadcastReceiver extends BroadcastReceiver{

        /**
         * Same routing as the accept receiver: it opens OrderDetailRunning, or closes and reopens
         * it if it is already current.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            /**如果当前有弹框，将其关闭掉*/
            if(alertDialog != null){
                alertDialog.dismiss();
            }

            final Long orderId = intent.getLongExtra("orderId",0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int orderType = intent.getIntExtra("orderType",0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            /**获取当前activity*/
                            String currentActivity = Utils.getCurrentActivityName(context);
                            if (!currentActivity.equals("com.taltanix.daijia.consumer.yunniaoclient.view.OrderDetailRunning")) {

                                /**当前activity不为进行中订单界面，则跳转到进行中订单界面*/
                                Intent orderAcceptIntent = new Intent();
                                orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                                orderAcceptIntent.putExtra("orderId",orderId);
                                orderAcceptIntent.putExtra("orderType",orderType);
                                startActivity(orderAcceptIntent);
                            }else {
                                /**当前activity为进行中订单界面，则关闭该界面后重新打开*/
                                Intent orderAcceptIntent = new Intent();
                                orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                                orderAcceptIntent.putExtra("orderId",orderId);
                                orderAcceptIntent.putExtra("orderType",orderType);
                                finish();
                                startActivity(orderAcceptIntent);
                            }

                        }
                    });
            alertDialog = builder.show();
        }
    }

    /*推送订单确认*/
    class OrderConfirmBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(final Context context, Intent intent) {

            if(alertDialog != null){
                alertDialog.dismiss();
            }

            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");

            final long orderId = intent.getLongExtra("orderId",0);

            final int orderType = intent.getIntExtra("orderType",0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            // Not cancelable, so the back key and outside taps cannot dismiss it; the user must
            // pick one of the two buttons.
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            /**获取当前activity*/
                            String currentActivity = Utils.getCurrentActivityName(context);
                            // Example: on OrderDetailRunning, confirm starts PostPaid and also
                            // finishes, because both checks are independent. On PostPaid, confirm
                            // does nothing beyond closing the dialog.
                            if (!currentActivity.equals("com.taltanix.daijia.consumer.yunniaoclient.view.PostPaid")) {

                                /**当前activity不为待支付，则跳转到待支付界面*/
                                Intent orderAcceptIntent = new Intent();
                                orderAcceptIntent.setClass(BaseActivity.this, PostPaid.class);
                                orderAcceptIntent.putExtra("orderId",orderId);
                                orderAcceptIntent.putExtra("orderType",orderType);
                                startActivity(orderAcceptIntent);
                            }
                            /**如果当前Activity为进行中订单界面，则关闭该界面*/
                            if(currentActivity.equals("com.taltanix.daijia.consumer.yunniaoclient.view.OrderDetailRunning")){
                                finish();
                            }
                        }
                    });

            // Cancel never opens PostPaid; it only leaves the running-order screen if that screen
            // is current.
            builder.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                /*当前为OrderDetailRunning 取消则关闭*/
                            String currentActivity = Utils.getCurrentActivityName(context);
                            if(currentActivity.equals("com.taltanix.daijia.consumer.yunniaoclient.view.OrderDetailRunning")){
                                finish();
                            }
                        }
                    });

            alertDialog = builder.show();
        }
    }


    /*推送订单确认支付*/
    class OrderPayCompleteReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(final Context context, Intent intent) {

            if(alertDialog != null){
                alertDialog.dismiss();
            }
            final Long orderId = intent.getLongExtra("orderId",0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);
            final AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String currentActivity = Utils.getCurrentActivityName(context);
                            // OrderDetailReview opens only when the current screen is neither
                            // OrderDetailReview nor PostPaid. On either of those two screens,
                            // confirm just closes the dialog.
                            if(!currentActivity.equals("com.taltanix.daijia.consumer.yunniaoclient.view.OrderDetailReview")){
                                if(!currentActivity.equals("com.taltanix.daijia.consumer.yunniaoclient.view.PostPaid")) {
                                    Intent orderAcceptIntent = new Intent();
                                    orderAcceptIntent.setClass(BaseActivity.this, OrderDetailReview.class);
                                    orderAcceptIntent.putExtra("orderId", orderId);
                                    orderAcceptIntent.putExtra("orderType", type);
                                    startActivity(orderAcceptIntent);
                                }
                            }
                        }
                    });

            alertDialog = builder.show();
        }
    }


    class OrderCancelBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(final Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");

            // The string "serviceType" extra is forwarded unchanged to MyOrderActivity.
            final String serviceType = intent.getStringExtra("serviceType");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String currentActivity = Utils.getCurrentActivityName(context);
                            /**当前不是订单列表，跳转到订单列表*/
                            if (!(BaseActivity.this instanceof MyOrderActivity)) {

                                Intent cancelIntent = new Intent(context, MyOrderActivity.class);
                                cancelIntent.putExtra("serviceType",serviceType);
                                startActivity(cancelIntent);
                            } else{
                                MyOrderActivity myOrderActivity = (MyOrderActivity)BaseActivity.this;
                                myOrderActivity.onRefresh();
                            }

                            // After routing, a current running-order screen is closed.
                            if(currentActivity.equals("com.taltanix.daijia.consumer.yunniaoclient.view.OrderDetailRunning")){
                                finish();
                            }

                        }
                    });

            // Negative just closes the dialog; no navigation happens.
            builder.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

            builder.show();
        }
    }


    /**
     * Type 0, 1, 2 or 3 each selects its own lookup endpoint for findOne; any other type makes no
     * request.
     */
    private void findOnOrder(long orderId,int type){

        if(type == 0){
            String urlHost = "http://service.example/api/daijia/findOne?";
            findOne(urlHost,orderId,type);
        }else if (type == 1){
            String urlHost =  "http://service.example/api/zhuanche/findOne?";
            findOne(urlHost,orderId,type);
        }else if(type == 2){
            String urlHost ="http://service.example/api/freight/findByOrderId?";
            findOne(urlHost,orderId,type);
        }else if( type == 3){
            String urlHost = "http://service.example/api/errand/v2/orders/findOne?";
            findOne(urlHost,orderId,type);
        }
    }

    private void findOne( String urlHost,long orderId,final int type) {
        // Shows the shared HUD before the request starts.
        showLoading(this);
        Api.getInstance().findOne(urlHost,orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement obj) {
                Gson gson = new Gson();
                // Gson maps the returned JSON onto ShenBuOrder, replacing any earlier mOder. The
                // type is stored on it because the value comes from the caller, not from the
                // response.
                mOder  = gson.fromJson(obj,ShenBuOrder.class);
                mOder.setType(type);

            }

            @Override
            public void doError(String result) {
                Message msg = new Message();
                msg.what = 15;
                msg.obj=result;
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 15;
                msg.obj=getResources().getString(R.string.conn_error);
            }
        });
    }

    /**
     * 得到自定义的sharedpreferences对象
     */
    public SharedPreferences getMyPreferences() {
        // Private preferences file "em"; the notice receivers read their "login" and "isAgreed"
        // flags from here.
        return getSharedPreferences("em", MODE_PRIVATE);
    }

    /**得到自定义的sharedpreferences文件的key内容编辑器对象*/
    @SuppressLint("CommitPrefEdits")
    public SharedPreferences.Editor getPreferencesEditor() {
        // Each call returns a new editor whose changes are lost unless the caller commits or
        // applies them; the lint suppression covers the missing commit in this method.
        return getMyPreferences().edit();
    }

    @Override
    public void showLoading(Context context) {
        // Showing a window for a finishing activity can fail, so nothing happens once finish has
        // begun.
        if(!isFinishing()){
            // Only the first call's context builds the HUD; later calls re-show that same instance
            // whatever context they pass.
            if (dialog == null) { /**防止多次创建出现异常*/
                dialog = ProgressHUD.show(context,
                        getResources().getString(R.string.please_wait), false, true, null);
            } else if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void hideLoading(Context context) {
        // Dismiss keeps the instance, so the next showLoading reuses it instead of creating
        // another.
        if (dialog != null && dialog.isShowing() && !this.isFinishing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showMessage(Context context, String msg) {
        ToastUtil.showMessage(context,msg);
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public void onMessageClick(Parcelable token) {
        // Clearing before hiding drops any queued snack bar messages along with the visible one.
        if (snackBar!=null) {
            snackBar.clear();
            snackBar.hide();
        }
    }
    @Override
    protected void onStop() {
        // Must unregister exactly the seven receivers registered in onStart; unregistering a
        // receiver that is not registered throws IllegalArgumentException, so add or remove
        // receivers in both methods together.
        super.onStop();
        unregisterReceiver(newNoticeReceiver);
        unregisterReceiver(newActivityReceiver);
        unregisterReceiver(orderAcceptReceiver);
        unregisterReceiver(orderArriveReceiver);
        unregisterReceiver(orderConfirmBroadcastReceiver);
        unregisterReceiver(orderCancelBroadcastReceiver);
        unregisterReceiver(orderPayCompleteReceiver);
    }

    @Override
    protected void onDestroy() {

        // Removes this screen from the AppManager list before the framework teardown runs.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }


    /**
     * The (View) signature lets a layout's android:onClick attribute bind a back button to this
     * method.
     */
    public void backAction(View view) {
        finish();
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void myCheckPermission(String[] 
                                             permissions,String shouldShowStr,String refuseStr,final int requestCode,View rootView,PermissionCallback callback){
        // canNext stays true only if every permission is granted. Example: two permissions, one
        // granted and one denied, give true & false, which is false.
        int[] permissionInt = new int[permissions.length];
        boolean canNext = true;
        for(int i=0;i<permissions.length;i++) {
            permissionInt[i] = ContextCompat.checkSelfPermission(this, permissions[i]);
            canNext = canNext&(permissionInt[i] == PackageManager.PERMISSION_GRANTED);
        }

        if(canNext){
            // The callback runs only when everything is already granted; this method never calls
            // it after a request it makes.
            callback.perAccept();
        }else {
            // Only the first permission decides whether a rationale is shown, even when several
            // are missing.
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
            Log.e("shouldShow",""+shouldShow);
            if (shouldShow) {
                // The action button re-requests the whole array with the same requestCode.
                Snackbar.make(rootView, shouldShowStr,
                        Snackbar.LENGTH_LONG).setAction(R.string.ensure,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
                            }
                        })
                        .show();
            } else {
                // The app-wide preferences from App.me() hold one flag per request code; for
                // example, requestCode 3 uses the key "notFirstLocPer3".
                SharedPreferences sp = App.me().getSharedPreferences();
                SharedPreferences.Editor editor = sp.edit();
                boolean notFirst = sp.getBoolean("notFirstLocPer"+requestCode,false);

                // With no rationale and the flag already set, the system will not prompt again, so
                // the snack bar offers the app's settings screen instead.
                if(notFirst){
                    // 已拒绝过权限，引导到应用设置界面
                    Snackbar.make(rootView, refuseStr,
                            Snackbar.LENGTH_LONG).setAction(R.string.ensure,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Builds a "package:" URI from this app's package name for the
                                    // settings details screen; if the lookup throws, the trace is
                                    // printed and the empty name is used.
                                    String pkName = "";
                                    PackageManager packageManager = getPackageManager();
                                    try {
                                        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(),0);
                                        pkName = packageInfo.packageName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    Uri packageURI = Uri.parse("package:"+pkName);
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(intent);
                                }
                            })
                            .show();
                }else {
                    // First request for this code: ask directly, then set the flag so a later
                    // refusal without a rationale leads to the settings path; apply() writes it
                    // asynchronously.
                    requestPermissions(permissions, requestCode);
                    editor.putBoolean("notFirstLocPer"+requestCode,true);
                    editor.apply();
                }
            }

        }
    }

    /**
     * Implemented by callers of myCheckPermission; perAccept runs only when all requested
     * permissions are already granted at check time.
     */
    public interface PermissionCallback{
        void perAccept();
    }
}
