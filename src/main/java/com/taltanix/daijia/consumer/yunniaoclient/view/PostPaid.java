package com.taltanix.daijia.consumer.yunniaoclient.view;

/**
 * The payment screen of a finished order (extras orderId, orderType).
 */
public class PostPaid extends BaseActivity {
}
