/*
 * Groups three rental-car calls that have no contract interface: creating an order from a
 * RentParameter, fetching the rental settings, and finding shops near a position. Each returns the
 * service Observable with subscribeOn IO, the shared sTransformer, and observeOn the main thread,
 * in that order. That order means the results reach the UI thread only after the transformer has
 * run.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.model;

import com.taltanix.daijia.consumer.yunniaoclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.api.Api;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentParameter;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EModel {

    public Observable<Object> createRentOrder(RentParameter parameter){
        // Every field of the parameter becomes a positional argument, so their order must match
        // the service signature exactly. Fields of matching type, such as startLng and startLat,
        // can be swapped without a compile error. A null parameter throws NullPointerException
        // here, before any Observable exists.
        return Api.getInstance().zuCheService.createRentOrder(parameter.takeCarWay,parameter.backCarWay,parameter.rentTime,
                parameter.shopId,parameter.shopName,parameter.category,parameter.bookTime,parameter.passengerId,parameter.passengerName,
                parameter.passengerPhone,parameter.passengerPhoneUse,parameter.companyId,parameter.companyName,parameter.gasFee,
                parameter.noDeductible,parameter.driverFee,parameter.safetySeatFee,parameter.insurance,parameter.remoteBackFee,
                parameter.gpsFee,parameter.peccancyFee,parameter.memo,parameter.rentFee,parameter.totalFee, parameter.startLng
        ,parameter.startLat,parameter.endLng,parameter.endLat,parameter.startAddress,parameter.endAddress,
                parameter.vehicle,parameter.takeCarFee,parameter.backCarFee,parameter.takeCarDis,parameter.backCarDis,
                parameter.counterFee,parameter.payType, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<RentConfig> getRentSetting() {
        return Api.getInstance().zuCheService.getRentConfig("YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Latitude comes before longitude, both here and in the service call.
     */
    public Observable<RentStore> queryRentShop(double lat, double lng, String cityName) {
        return Api.getInstance().zuCheService.queryNearShop(lat, lng, cityName, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
