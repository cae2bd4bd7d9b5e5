/*
 * The calls a presenter may make on its screen: show or hide a loading state, show a message,
 * close the screen.
 */
package com.taltanix.daijia.consumer.yunniaoclient.viewInterface;

import android.content.Context;

/**
 * What every screen offers its presenters.
 */
public interface BaseViewInterface {
    void showLoading(Context context);

    void hideLoading(Context context);

    void showMessage(Context context, String msg);

    void finishActivity();
}
