package com.taltanix.daijia.consumer.yunniaoclient.app;

import retrofit.RestAdapter;

/**
 * Builds the Retrofit services of the company backend.
 */
public class RetrofitUtils {
    /** The backend's address as the app ships it. */
    public static final String DEFAULT_HOST = "http://service.example";

    /** The backend's address: the system property "backend.url", else the shipped host. */
    public static String baseUrl() {
        return System.getProperty("backend.url", DEFAULT_HOST);
    }

    public static <T> T create(Class<T> service) {
        // A new adapter each call, so it takes the current baseUrl.
        return new RestAdapter.Builder().setEndpoint(baseUrl()).build().create(service);
    }
}
