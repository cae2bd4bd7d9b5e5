package com.taltanix.daijia.consumer.yunniaoclient;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The stub backend of stubs/, started once, with the app's backend setting pointed at it. */
public class StubBackend {
    private static BackendServer server;

    /**
     * Starts one server for the whole test JVM on a free port; later calls reuse it.
     */
    public static synchronized BackendServer server() throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
        }
        // Set on every call, so a test that pointed backend.url elsewhere restores it by calling
        // again.
        System.setProperty("backend.url", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Runs the main looper, its clock kept with real time, until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Looper time and real time advance together, so replies from other threads can
            // arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
