/*
 * Keeps a per-day counter in private shared preferences, keyed by the local date, so each day
 * starts from zero while older days' keys stay stored. Both methods do nothing or return 0 while
 * AdUnionTool has no context.
 */
package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannevel.union.sdk.AdUnionTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the reward (and full-screen) video shows of the day, kept in preferences.
 */
public final class UnionRewardAdCountUtils {
    private static final String PREFS = "union_reward_count";

    /**
     * Synchronized so two in-process increments cannot read the same old value and lose a count.
     */
    public static synchronized void addRewardAdCount() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        String key = today();
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    /**
     * The shows counted today.
     */
    public static int getRewardAdCount() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt(today(), 0);
    }

    private static SharedPreferences prefs() {
        Context context = AdUnionTool.getAdTool().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        // An eight-digit year-month-day key in the default time zone; Locale.US keeps the digits
        // ASCII whatever the device language.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
