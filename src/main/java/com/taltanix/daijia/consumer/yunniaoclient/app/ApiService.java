package com.taltanix.daijia.consumer.yunniaoclient.app;

import com.taltanix.daijia.consumer.yunniaoclient.params.ApiResult;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The company backend's member service (Retrofit 1).
 */
public interface ApiService {
    /** Binds the push client id to the phone; token signs the other five values. */
    @FormUrlEncoded
    @POST("/api/member/bindDevice")
    void bindDevice(@Field("phone") String phone, @Field("deviceType") String deviceType,
                    @Field("cid") String cid, @Field("appKey") String appKey,
                    @Field("timestamp") String timestamp, @Field("token") String token,
                    Callback<ApiResult> callback);
}
