/*
 * Tests two log hooks that write JSON lines to a LogStorage in the app's files/log directory,
 * which the test reads back through lines(). The crash test puts a recording handler in as the
 * default uncaught-exception handler, installs CrashHandler over it, and calls the new default
 * directly. It checks that the crash line was already written when the earlier handler ran and
 * that the same throwable was passed on. The network test sets the shadow ConnectivityManager's
 * active network, sends the connectivity broadcast, and checks what reaches the log, first for
 * Wi-Fi and then for no network.
 */
package com.oplus.log.report.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.oplus.log.storage.impl.LogStorage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogHooksTest {

    private Context context;
    private File dir;
    private LogStorage storage;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        dir = new File(context.getFilesDir(), "log");
        // Built afresh in @Before, so each test starts with its own storage object over the same
        // directory.
        storage = new LogStorage(dir.getPath());
    }

    @Test
    public void crashIsWrittenBeforeThePreviousHandlerRuns() throws Exception {
        // Saved so that the finally block can restore the process-wide default, which later tests
        // would otherwise inherit.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        // -1 means the earlier handler never ran.
        final int[] linesSeenByPrevious = {-1};
        final Throwable[] passedOn = {null};
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Counts the log lines at the moment the earlier handler is called; a count of 1
                // shows the crash line was written before it.
                linesSeenByPrevious[0] = lines().size();
                passedOn[0] = throwable;
            }
        });
        try {
            new CrashHandler(storage).install(context);
            IllegalStateException crash = new IllegalStateException("boom");
            // The handler is called directly instead of through a real throw, so the test thread
            // keeps running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertEquals(1, linesSeenByPrevious[0]);
            assertSame(crash, passedOn[0]);
            JSONObject line = new JSONObject(lines().get(0));
            assertEquals("crash_info", line.getString("t"));
            // Crash lines carry level 5, while the network lines below carry 4.
            assertEquals(5, line.getInt("l"));
            assertTrue(line.getString("m").startsWith("java.lang.IllegalStateException: boom"));
            assertEquals(android.os.Process.myPid(), line.getInt("pid"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void networkChangeReachesTheAppsLogWithTheNetworkState() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The message joins type name, subtype name and state with commas, so the empty subtype
        // gives "WIFI,,CONNECTED".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ReflectionHelpers.setField(wifi, "mSubtypeName", "");
        shadowOf(manager).setActiveNetworkInfo(wifi);

        broadcastAndWaitFor(1);
        JSONObject online = new JSONObject(lines().get(0));
        assertEquals("Network_Info", online.getString("t"));
        assertEquals(4, online.getInt("l"));
        assertEquals("WIFI,,CONNECTED", online.getString("m"));

        // With no active network the logged message is just "none".
        shadowOf(manager).setActiveNetworkInfo(null);
        broadcastAndWaitFor(2);
        assertEquals("none", new JSONObject(lines().get(1)).getString("m"));
    }

    /**
     * Idles the main looper so that receivers of the broadcast run, then polls the file up to 100
     * times at 50 ms, since the write may land on another thread; requiring exactly count lines
     * makes a doubled line fail.
     */
    private void broadcastAndWaitFor(int count) throws Exception {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && lines().size() < count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, lines().size());
    }

    /**
     * Reads the whole file as UTF-8 on each call, and turns any read failure into an
     * AssertionError so callers need not declare a checked exception.
     */
    private List<String> lines() {
        try {
            return Files.readAllLines(new File(dir, LogStorage.FILE_NAME).toPath(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
