/*
 * Replacement for androidx's LocalBroadcastManager (androidx.localbroadcastmanager.content.LocalBroadcastManager):
 * delivers an intent, on the main looper, to the receivers registered in this process whose filter matches it.
 */
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocalBroadcastManager {

    private static final String TAG = "LocalBroadcastManager";
    private static LocalBroadcastManager instance;

    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private final List<IntentFilter> filters = new ArrayList<>();

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * This stub has no unregisterReceiver, unlike androidx, so a receiver registered here stays in
     * both lists and keeps getting broadcasts.
     */
    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    /**
     * Queues the intent for every matching receiver; false when none matches.
     */
    public synchronized boolean sendBroadcast(final Intent intent) {
        boolean any = false;
        for (int i = 0; i < receivers.size(); i++) {
            // The intent's type is taken as set and not resolved from its data URI, unlike
            // androidx, which resolves it through the content resolver.
            if (filters.get(i).match(null, intent, false, TAG) >= 0) {
                final BroadcastReceiver receiver = receivers.get(i);
                handler.post(() -> receiver.onReceive(appContext, intent));
                any = true;
            }
        }
        return any;
    }
}
