package com.ixtalix.musicplayer.tube;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.tube.TubeServer;

/** Starts the tube stand-in on a free port of this machine and waits for the app's callbacks. */
public final class TubeTestSupport {
    private TubeTestSupport() {
    }

    public static void startServer() throws IOException {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("tube.port", String.valueOf(port));
        System.setProperty("tube.server", "http://localhost:" + port);
        TubeServer.start();
    }

    /** Stops it and hands the default port back to later tests. */
    public static void stopServer() {
        TubeServer.stop();
        System.clearProperty("tube.port");
        System.clearProperty("tube.server");
    }

    /** Runs the main looper (and its clock) until the condition holds, at most 20 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
