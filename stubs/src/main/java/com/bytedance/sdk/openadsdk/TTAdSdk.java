// Stand-in for the CSJ/TT ad SDK's entry class com.bytedance.sdk.openadsdk.TTAdSdk (no network, answers on the main looper).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry of the TT stand-in. init keeps the context, start answers success on the main looper, and
 * getAdManager hands out the loader factory. Every ad a load fills carries the {@link #price} of
 * the moment it was filled, as getMediaExtraInfo().get("price") (an Integer, in fen); the example
 * or a test sets it before a load. A request with an empty code id is answered with the SDK's own
 * error callback (no fill).
 */
public class TTAdSdk {

    /** Price in fen of every ad filled from now on; 1000 is a cpm of "10.00". */
    public static int price = 1000;

    /** Context given to init; views of ads loaded without an activity are made on it. */
    static Context context;

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    /** Called when start has finished. */
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.context = context;
    }

    /** Always succeeds: success is called on the main looper after start returns. */
    public static void start(final Callback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    /** Runs the answer on the main looper, after the calling method has returned. */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
