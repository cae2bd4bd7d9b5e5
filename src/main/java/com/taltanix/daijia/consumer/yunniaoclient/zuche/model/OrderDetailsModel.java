/*
 * Supplies the order-details contract with two calls keyed by order id: cancelling a rental order,
 * and fetching a RentStore for that order. Both are scheduled on IO and observed on the main
 * thread, after the shared transformer.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.model;

import com.taltanix.daijia.consumer.yunniaoclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.api.Api;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.contract.ZuOrderDetailsContract;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailsModel implements ZuOrderDetailsContract.OrderDetailsModel {
    @Override
    public Observable<Object> cancelRentOrder(long orderId) {
        return Api.getInstance().zuCheService.cancelRentOrder(orderId,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RentStore> queryPhone(long orderId) {
        // The lookup answers with a RentStore, the same entity the shop queries return, not a
        // plain string.
        return Api.getInstance().zuCheService.queryPhone(orderId,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
