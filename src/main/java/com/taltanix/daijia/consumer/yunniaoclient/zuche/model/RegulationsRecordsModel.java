/*
 * Loads the list of RentRecord entries for a passenger, running the request on IO and delivering
 * the list on the main thread.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.model;

import com.taltanix.daijia.consumer.yunniaoclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.api.Api;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.contract.RegulationsRecordsContract;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentRecord;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegulationsRecordsModel implements RegulationsRecordsContract.RegulationRecordsModel {
    @Override
    public Observable<List<RentRecord>> queryRentRecords(long passengerId) {
        // Like the other list queries in these models, this one uses sTransformer2 rather than
        // sTransformer. The key comes before the passenger id.
        return Api.getInstance().zuCheService.queryRegulationsRecords("YOUR_APP_KEY",passengerId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
