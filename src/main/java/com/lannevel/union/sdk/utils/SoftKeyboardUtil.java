/*
 * Keeps the soft keyboard hidden on the current non-ad activity. It posts a check to the main
 * thread that hides the keyboard and then posts itself again every second while checking is on.
 * Start and stop toggle the shared flag and the posted check. Start is ignored while the loop
 * already runs, so only one loop runs at a time.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * While a full-screen ad plays, hides a soft keyboard the game left open, checking every second.
 */
public final class SoftKeyboardUtil {
    private static final SoftKeyboardUtil INSTANCE = new SoftKeyboardUtil();
    private static final long CHECK_INTERVAL = 1000;
    /**
     * Bound to the main looper, so the check runs on the UI thread whichever thread calls start or
     * stop.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean checking;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            hideKeyboard();
            if (checking) {
                // The check posts itself again only while checking is set, so the loop ends after
                // stop even if this run was already under way.
                handler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    public static SoftKeyboardUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void startCheckKeyboardStatus() {
        if (!checking) {
            checking = true;
            handler.post(check);
        }
    }

    public synchronized void stopCheckKeyboardStatus() {
        // Clearing the flag and removing the pending check together end the loop, whether or not a
        // run is queued.
        checking = false;
        handler.removeCallbacks(check);
    }

    private static void hideKeyboard() {
        Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
