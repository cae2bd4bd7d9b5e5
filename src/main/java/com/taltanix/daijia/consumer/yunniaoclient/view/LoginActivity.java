package com.taltanix.daijia.consumer.yunniaoclient.view;

/**
 * The login screen.
 */
public class LoginActivity extends BaseActivity {
}
