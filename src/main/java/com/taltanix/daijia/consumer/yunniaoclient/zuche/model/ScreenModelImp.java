/*
 * Loads two lists for the screen contract: all RentProperty entries, and the RentScreen entries
 * for a given city id. Both results are lists, so both go through sTransformer2, run on IO and
 * emit on the main thread.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.model;

import com.taltanix.daijia.consumer.yunniaoclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.api.Api;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.contract.ScreenContract;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentScreen;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScreenModelImp implements ScreenContract.ScreenModel {
    @Override
    public Observable<List<RentProperty>> queryAllProperty() {
        return Api.getInstance().zuCheService.queryAllProperty("YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<RentScreen>> queryRentScreen(long city_id) {
        // The key is the first argument here, placed before the city id, the reverse of most calls
        // in these models.
        return Api.getInstance().zuCheService.queryRentScreen("YOUR_APP_KEY",city_id)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
