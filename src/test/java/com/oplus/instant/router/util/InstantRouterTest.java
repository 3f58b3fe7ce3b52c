/*
 * Tests two parts of the instant router utilities. The first registers StateProvider under the
 * instant.test authority and a UriChangeObserver on a game URI, then fires a change and waits on a
 * latch for the callback. That callback must receive the same params map and a response built from
 * the provider's cursor, must run on a thread named instant_callback, and must leave the observer
 * unregistered. The second checks how ProviderRouter.routeQuery builds its URI as the installed
 * version of the app's own package changes.
 */
package com.oplus.instant.router.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.oplus.instant.router.callback.Callback;
import com.oplus.instant.router.observer.UriChangeObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InstantRouterTest {

    /** Answers every query with two rows; the second one overrides "state". */
    public static class StateProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The expected 2.5 is a Double, so the response must hold the second row's score in
            // the type that row gave it, not the int 1 of the first row.
            MatrixCursor cursor = new MatrixCursor(new String[] {"state", "score"});
            cursor.addRow(new Object[] {"loading", 1});
            cursor.addRow(new Object[] {"ready", 2.5});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query matters to the test; the other operations answer null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void uriChangeIsAnsweredOnceWithTheCursorMap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(StateProvider.class, "instant.test");
        Uri uri = Uri.parse("content://instant.test/game");
        Map<String, Object> params = Collections.<String, Object>singletonMap("id", "g1");
        final CountDownLatch answered = new CountDownLatch(1);
        // Slots for the params, the response and the callback's thread name, written inside the
        // callback and read after the latch opens.
        final Object[] seen = new Object[3];
        UriChangeObserver observer = new UriChangeObserver(context, params, new Callback() {
            @Override
            public void onResponse(Map<String, Object> params, Map<String, Object> response) {
                seen[0] = params;
                seen[1] = response;
                seen[2] = Thread.currentThread().getName();
                answered.countDown();
            }
        }, uri);
        // Registered without descendants, so only a change to this exact URI notifies the
        // observer.
        context.getContentResolver().registerContentObserver(uri, false, observer);

        context.getContentResolver().notifyChange(uri, null);
        // The callback arrives on another thread, so the test waits up to 5 s for the latch.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertSame(params, seen[0]);
        Map<?, ?> response = (Map<?, ?>) seen[1];
        assertEquals("ready", response.get("state"));
        assertEquals(2.5, response.get("score"));
        assertEquals("instant_callback", seen[2]);

        // Nothing in the test unregisters the observer, so it must remove itself; the loop polls
        // up to 100 times at 50 ms, five seconds in all, before the final check.
        for (int i = 0; i < 100 && !shadowOf(context.getContentResolver()).getContentObservers(uri).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(context.getContentResolver()).getContentObservers(uri).isEmpty());
    }

    @Test
    public void routeQueryPicksTheProtocolByVersion() {
        Context context = RuntimeEnvironment.getApplication();
        String url = "content://instant.test/query";
        String legacy = "content://instant.test/query/id%3D7";
        // With no version installed the selection goes into the path, URL-encoded: "id=7" becomes
        // the segment id%3D7.
        assertEquals(legacy, ProviderRouter.routeQuery(context, url, "id=7"));

        // 40099 keeps the path form and 40100 switches to a selection query parameter, so the
        // switch lies between those two versions.
        installVersion(context, 40099);
        assertEquals(legacy, ProviderRouter.routeQuery(context, url, "id=7"));

        installVersion(context, 40100);
        assertEquals("content://instant.test/query?selection=id%3D7", ProviderRouter.routeQuery(context, url, "id=7"));
        // A null URL gives a null route.
        assertNull(ProviderRouter.routeQuery(context, null, "id=7"));
    }

    /**
     * Uses the app's own package name, so each call changes the version that routeQuery sees for
     * that same package.
     */
    private static void installVersion(Context context, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = context.getPackageName();
        info.versionCode = versionCode;
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
