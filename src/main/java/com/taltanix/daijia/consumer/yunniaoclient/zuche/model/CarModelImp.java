/*
 * Wraps two rental-car service calls as Observables: the car search with its filters, and the
 * real-name lookup by phone. Each request runs on the IO scheduler and its result is delivered on
 * the Android main thread. Both calls pass the same fixed key as their last argument. Both apply
 * RxSchedulers.sTransformer before results are handed to the main thread.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.model;

import com.taltanix.daijia.consumer.yunniaoclient.http.Page;
import com.taltanix.daijia.consumer.yunniaoclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.api.Api;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.contract.CarContract;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentCar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarModelImp implements CarContract.CarModel {
    @Override
    public Observable<Page<RentCar>> queryRentCar(Long typeId, Long brandId,
                                                  Long displacementId, Long transmissionId,
                                                  Long price, Long seat, int page, int rows,
                                                  Long shopId, Double targetLat, Double targetLng) {
        // All eleven filters go to the service in declaration order. The boxed Long and Double
        // parameters let callers pass null, and a null is handed to the service unchanged.
        return Api.getInstance().zuCheService.queryRentCar(typeId, brandId, displacementId
                , transmissionId, price, seat, page, rows, shopId, targetLat, targetLng, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RealNameResult> queryRealName(String phone) {
        return Api.getInstance().zuCheService.queryRealName(phone, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
