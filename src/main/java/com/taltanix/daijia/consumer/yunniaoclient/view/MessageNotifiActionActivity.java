package com.taltanix.daijia.consumer.yunniaoclient.view;

/**
 * The notice and activity messages screen (extra "message": true for notices).
 */
public class MessageNotifiActionActivity extends BaseActivity {
}
