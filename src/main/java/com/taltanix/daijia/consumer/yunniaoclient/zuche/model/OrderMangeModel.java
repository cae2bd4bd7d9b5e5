/*
 * Fetches one page of a passenger's rental orders for the order-management contract. It returns a
 * Page<RentOrder> on the main thread after the IO-side work and the shared transformer.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.model;

import com.taltanix.daijia.consumer.yunniaoclient.http.Page;
import com.taltanix.daijia.consumer.yunniaoclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.api.Api;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.contract.OrderManageContract;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentOrder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderMangeModel implements OrderManageContract.OrderMangeModel {

    @Override
    public Observable<Page<RentOrder>> getOrders(String status, long passengerId, int page, int rows) {
        // status, passengerId, page and rows are passed through unchanged, so the page numbering
        // follows whatever base the service expects.
        return Api.getInstance().zuCheService.queryRentOrders(status,passengerId,page,rows, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
