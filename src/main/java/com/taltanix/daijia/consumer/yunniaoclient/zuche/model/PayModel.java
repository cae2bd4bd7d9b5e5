/*
 * Covers payment for a rental order with four calls: wxPay, alipay, a prepay call, and a re-read
 * of the order by id. The wxPay answer is converted to an org.json JSONObject, and alipay returns
 * an APay. The three payment calls go to payService without a key, while the order lookup goes to
 * zuCheService with the fixed key. All four pass through sTransformer and end on the main thread.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.model;

import com.taltanix.daijia.consumer.yunniaoclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.api.Api;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.contract.PayContract;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.APay;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentOrder;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayModel implements PayContract.PayModel {

    @Override
    public Observable<JSONObject> wxPay(long orderId, double payClient) {
        return Api.getInstance().payService.wxPay(orderId,payClient)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(jsonElement.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return object;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<APay> alipay(long orderId, double payClient) {
        return Api.getInstance().payService.alipayPay(orderId,payClient)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> payment(long orderId, double payClient) {
        return Api.getInstance().payService.prePay(orderId,payClient)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RentOrder> queryRentOrderById(long orderId) {
        // The key comes first here and the order id second, whereas most zuCheService calls in
        // these models put the key last.
        return Api.getInstance().zuCheService.queryRentOrderById("YOUR_APP_KEY",orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
