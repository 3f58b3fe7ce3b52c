// Stand-in for the GDT (Tencent ads) SDK entry point: start always succeeds.
package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Starts the stand-in GDT SDK. Loads are answered on the main looper after the load call returns:
 * an empty unit id gets the no-fill callback, any other request one filled ad (or as many as a
 * self-render or express request counts).
 */
public class GDTAdSdk {

    /**
     * The eCPM in fen of every GDT ad built from now on (getECPM, and getECPMLevel as text). The
     * example or a test sets it before a load.
     */
    public static int ecpm = 100;

    public static void initWithoutStart(Context context, String appId) {
    }

    /**
     * Calls onStartSuccess at once.
     */
    public static void start(OnStartListener listener) {
        listener.onStartSuccess();
    }

    public interface OnStartListener {

        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}
