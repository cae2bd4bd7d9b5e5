package com.taltanix.daijia.consumer.yunniaoclient.view;

/**
 * The running order screen (extras orderId, orderType).
 */
public class OrderDetailRunning extends BaseActivity {
}
