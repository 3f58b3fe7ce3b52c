package com.lannevel.adx.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AdxRoutes;
import standin.StandInServer;

/**
 * Starts the stand-in ADX server on the fixed ports for a test class, and waits on the main looper.
 */
public abstract class AdxServerBase {
    protected static final String ADX_URL = "http://localhost:18080";
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AdxRoutes.addTo(new StandInServer()).start(18443, 18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Starts the SDK against the stand-in server and waits for its settings. */
    protected static void initAndAwaitSettings() {
        AdTool.getAdTool().init(RuntimeEnvironment.getApplication(), ADX_URL, true);
        await(() -> AdTool.getAdTool().getAdxManager().getSplashTimeout() == 4000);
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    protected static void await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The report requests whose path, query or body holds the text. */
    protected static int reports(String text) {
        int n = 0;
        List<StandInServer.Request> list = server.received("/adx/report");
        for (StandInServer.Request r : list) {
            if ((r.path + "?" + r.query + " " + r.body).contains(text)) n++;
        }
        return n;
    }
}
