package com.taltanix.daijia.consumer.yunniaoclient.view;

/**
 * The user agreement screen.
 */
public class AgreementActivity extends BaseActivity {
}
