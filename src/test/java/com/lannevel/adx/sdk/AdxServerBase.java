package com.lannevel.adx.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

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
        await("timed out", condition);
    }

    protected static void await(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail(what);
    }

    /** The report requests whose path, query or body holds all the texts. */
    protected static int reports(String... texts) {
        int n = 0;
        for (StandInServer.Request request : server.received("/adx/report")) {
            String all = request.path + "?" + request.query + " " + request.body;
            boolean match = true;
            for (String text : texts) {
                match &= all.contains(text);
            }
            n += match ? 1 : 0;
        }
        return n;
    }
}
