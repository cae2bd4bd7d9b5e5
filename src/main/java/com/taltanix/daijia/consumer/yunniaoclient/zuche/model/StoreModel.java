/*
 * Lists the rental shops in a city near a given position. It returns a Page<RentStore> on the main
 * thread after the IO-side work and the shared transformer.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.model;

import com.taltanix.daijia.consumer.yunniaoclient.http.Page;
import com.taltanix.daijia.consumer.yunniaoclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.api.Api;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.contract.StoreContract;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoreModel implements StoreContract.SCModel {

    @Override
    public Observable<Page<RentStore>> queryStore(String cityName, double lat, double lng) {
        // Unlike EModel.queryRentShop, the city name comes first here, and the result is a page
        // rather than a single RentStore.
        return Api.getInstance().zuCheService.queryRentShops(cityName,lat,lng, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
