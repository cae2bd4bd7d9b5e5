/*
 * Runs GET lookups against the backend with one shared OkHttp client and turns each JSON reply
 * into one of three callbacks. The public lookups only build a URL; get() enqueues the call,
 * parses the body on OkHttp's worker thread, then posts the outcome through a main-looper Handler
 * so callbacks may touch views. A reply with code 0 goes to doSuccess with its "data", any other
 * code to doError with its "message", and a failed connection to connErr.
 */
package com.taltanix.daijia.consumer.yunniaoclient.app;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * JSON lookups on the company backend; replies reach the callback on the main thread.
 */
public class Api {
    private static final Api INSTANCE = new Api();
    /**
     * One client shared by every call, so connections and worker threads are reused between
     * lookups.
     */
    private final OkHttpClient client = new OkHttpClient();

    public interface ApiCallbackJson1 {
        /** Code 0: the reply's data. */
        void doSuccess(JsonElement obj);

        /** Another code: the reply's message. */
        void doError(String result);

        /** No reply could be had. */
        void connErr();
    }

    public static Api getInstance() {
        return INSTANCE;
    }

    /** GET of urlHost (a backend address ending in "?") with the order id. */
    public void findOne(String urlHost, long orderId, ApiCallbackJson1 callback) {
        get(urlHost.replace(RetrofitUtils.DEFAULT_HOST, RetrofitUtils.baseUrl()) + "orderId=" + orderId, callback);
    }

    /** The orders of one passenger and service type. */
    public void queryOrders(String phone, String serviceType, ApiCallbackJson1 callback) {
        get(HttpUrl.parse(RetrofitUtils.baseUrl() + "/api/member/orders").newBuilder()
                .addQueryParameter("phone", phone)
                .addQueryParameter("serviceType", serviceType).build().toString(), callback);
    }

    /**
     * Returns at once; the callback runs later on the main thread, exactly one of its three
     * methods per call.
     */
    private void get(String url, final ApiCallbackJson1 callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.connErr();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed here, off the main thread; only the parsed object is
                // handed to the posted Runnable.
                final JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // E.g. {"code":0,"data":[...]} calls doSuccess with the array, while
                        // {"code":3,"message":"x"} calls doError("x").
                        if (reply.get("code").getAsInt() == 0) {
                            callback.doSuccess(reply.get("data"));
                        } else {
                            callback.doError(reply.get("message").getAsString());
                        }
                    }
                });
            }
        });
    }
}
