/*
 * Tests how the push client id is bound to the phone stored in the em preferences. A client-id
 * broadcast makes the app call the backend, whose cids map records phone to client id; the stored
 * flag bindDevice marks success. The tests cover a missing phone, an already bound device, a retry
 * after a refused connection, and a limit of five failed tries that must not stall the main
 * looper. Tests that move backend.url restore it in finally with StubBackend.server().
 */
package com.taltanix.daijia.consumer.yunniaoclient.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.taltanix.daijia.consumer.yunniaoclient.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.BackendServer;

/** The push client id, bound to the stored phone on the backend. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceTest {
    private SharedPreferences em;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.server();
        em = RuntimeEnvironment.getApplication().getSharedPreferences("em", 0);
    }

    private void sendClientId(String cid) {
        // Action 10002 with a clientid extra is the client-id broadcast; message payloads use
        // 10001 in PushReceiverTest.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(PushReceiverTest.PUSH).putExtra("action", 10002).putExtra("clientid", cid));
    }

    /** Runs the main looper for a while, for replies that change nothing. */
    private static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Uses the time itself as the condition, so the looper and the background replies run for
        // the whole period. millis must stay below the ten seconds after which idleUntil fails.
        StubBackend.idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aClientIdIsBoundToTheStoredPhone() throws Exception {
        em.edit().putString("phone", "13700000001").apply();
        sendClientId("cid-a");
        // Waits on the stored flag and then reads the server's map, so both sides of the bind are
        // checked.
        StubBackend.idleUntil(() -> em.getBoolean("bindDevice", false));
        assertEquals("cid-a", server.cids.get("13700000001"));
    }

    @Test
    public void withoutAPhoneTheServerRefusesAndNothingIsStored() throws Exception {
        sendClientId("cid-b");
        // With no phone stored, nothing signals the end of the bind, so the test runs for a fixed
        // 1.5 seconds before checking that neither side changed.
        idleFor(1500);
        assertFalse(em.getBoolean("bindDevice", false));
        assertFalse(server.cids.containsValue("cid-b"));
    }

    @Test
    public void onceBoundNoRequestGoesOut() throws Exception {
        em.edit().putString("phone", "13700000003").putBoolean("bindDevice", true).apply();
        sendClientId("cid-c");
        idleFor(1500);
        assertNull(server.cids.get("13700000003"));
    }

    @Test
    public void aFailedTryIsTriedAgain() throws Exception {
        int port;
        // A port with no listener, so the early tries fail with a refused connection.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("backend.url", "http://127.0.0.1:" + port);
        em.edit().putString("phone", "13700000004").apply();
        sendClientId("cid-d");
        idleFor(500);
        // After half a second of failures, a server starts on that same port; the app has to try
        // again and reach it without a second broadcast.
        BackendServer late = BackendServer.start(port);
        try {
            StubBackend.idleUntil(() -> em.getBoolean("bindDevice", false));
            assertEquals("cid-d", late.cids.get("13700000004"));
        } finally {
            late.stop();
            StubBackend.server();
        }
    }

    @Test
    public void failedTriesStopAfterFiveWithoutBlockingTheMainThread() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // Answers every request with HTTP 500 and counts the requests, so each try fails after a
        // reply rather than on connect.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            tries.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty("backend.url", "http://127.0.0.1:" + failing.getAddress().getPort());
        try {
            sendClientId("cid-e");
            // Runs the looper in 200 ms steps for four seconds. A step that takes 500 ms or more
            // would mean a try blocked the main thread.
            long end = System.currentTimeMillis() + 4000;
            while (System.currentTimeMillis() < end) {
                long start = System.currentTimeMillis();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                assertTrue(System.currentTimeMillis() - start < 500);
                Thread.sleep(20);
            }
            // Exactly five requests within the four seconds shows that the retries stop at five.
            assertEquals(5, tries.get());
        } finally {
            failing.stop(0);
            StubBackend.server();
        }
    }
}
