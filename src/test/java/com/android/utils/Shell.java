package com.android.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

import standin.GameServerRoutes;
import standin.StandInServer;

/**
 * What the app-shell tests share: waiting for answers from other threads, and the events reported.
 */
public final class Shell {

    private Shell() {
    }

    /**
     * Starts the stand-in game server on the fixed ports, waiting while another run holds them, and trusts it.
     */
    public static StandInServer startServer() throws Exception {
        System.setProperty("retrofithttp.trust", StandInServer.CERTIFICATE.certificatePem());
        for (int i = 0; ; i++) {
            StandInServer server = GameServerRoutes.addTo(new StandInServer());
            try {
                return server.start(18443, 18080);
            } catch (BindException e) {
                server.stop();
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * Runs the main looper until the condition holds; HTTP answers come from okhttp's threads.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The events reported so far, each as "name {values}".
     */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReportUtils")) {
            events.add(item.msg);
        }
        return events;
    }
}
