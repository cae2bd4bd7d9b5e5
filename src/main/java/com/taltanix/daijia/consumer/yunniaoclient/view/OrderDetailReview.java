package com.taltanix.daijia.consumer.yunniaoclient.view;

/**
 * The review screen of a paid order (extras orderId, orderType).
 */
public class OrderDetailReview extends BaseActivity {
}
