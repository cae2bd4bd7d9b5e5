/*
 * Tests Api.findOne against the stub backend, through its three callbacks. A found order is handed
 * on as JSON, a backend error as its message text, and a refused connection as connErr. The helper
 * waits by driving the main looper until a callback has written the outcome.
 */
package com.taltanix.daijia.consumer.yunniaoclient.app;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.yunniaoclient.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** Api.findOne, the order lookup of BaseActivity, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private String outcome;

    private void findOne(String urlHost, long orderId) throws Exception {
        // Cleared first so that idleUntil waits for this call's callback instead of returning on
        // the previous outcome.
        outcome = null;
        Api.getInstance().findOne(urlHost, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement obj) {
                outcome = "data " + obj.getAsJsonObject().get("status").getAsString();
            }

            @Override
            public void doError(String result) {
                outcome = "error " + result;
            }

            @Override
            public void connErr() {
                outcome = "connErr";
            }
        });
        StubBackend.idleUntil(() -> outcome != null);
    }

    @Test
    public void findOneHandsOnTheOrderTheErrorOrTheFailedConnection() throws Exception {
        StubBackend.server();
        findOne("http://service.example/api/zhuanche/findOne?", 503);
        assertEquals("data 进行中", outcome);
        findOne("http://service.example/api/daijia/findOne?", 999);
        assertEquals("error 订单不存在", outcome);
        int port;
        // Binding port 0 yields a free port; once the socket is closed nothing listens there, so
        // the request is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("backend.url", "http://127.0.0.1:" + port);
        findOne("http://service.example/api/daijia/findOne?", 503);
        assertEquals("connErr", outcome);
        // Points backend.url back at the shared stub server for the tests that run after this one.
        StubBackend.server();
    }
}
