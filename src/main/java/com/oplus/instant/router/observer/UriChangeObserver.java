/*
 * Watches one content URI and, on its first matching change, hands the caller's params and the
 * value UriResolver reads from that URI to a Callback, then unregisters itself, so each observer
 * fires at most once. All instances get onChange on one shared background HandlerThread, which
 * getHandler creates lazily under a static lock and re-creates if it has stopped.
 */
package com.oplus.instant.router.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.oplus.instant.router.callback.Callback;
import com.oplus.instant.router.util.UriResolver;

import java.util.Map;

public class UriChangeObserver extends ContentObserver {


    private Context context;
    private Callback callback;
    private Uri uri;
    /**
     * Passed back unchanged as the first argument of Callback.onResponse.
     */
    private Map<String, Object> params;

    private static final Object lock = new Object();
    private static HandlerThread handlerThread;

    private static Handler handler;


    /**
     * Creates a content observer.
     */
    public UriChangeObserver(Context context, Map<String, Object> params, Callback callback, Uri uri) {
        super(getHandler());
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.uri = uri;
    }

    protected static Handler getHandler() {
        synchronized (lock) {
            // Checking isAlive as well as null means a thread that has quit is replaced instead of
            // handing out a Handler whose looper no longer runs.
            if (handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread("instant_callback");
                handlerThread.start();
                Looper looper = handlerThread.getLooper();
                handler = looper != null ? new Handler(looper) : new Handler();
            }
            return handler;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        if (uri != null) {
            onChange(selfChange, uri);
        } else if (context != null) {
            context.getContentResolver().unregisterContentObserver(this);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Changes to any other URI are ignored and leave the observer registered.
        if (this.uri != null && this.uri.equals(uri)) {
            if (context != null) {
                if (callback != null) {
                    callback.onResponse(params, UriResolver.resolve(context, uri));
                }
                context.getContentResolver().unregisterContentObserver(this);
            }

        }
    }
}
