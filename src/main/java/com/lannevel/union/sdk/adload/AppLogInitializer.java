/*
 * Initializes an external library at most once successfully per process. It builds a configuration
 * object that receives the debug flag and a callback returning the OAID from GlobalConfig. It then
 * starts the library with the current activity when one exists, or with the context cast to
 * Application otherwise. On success it sets initDone and reports a "mea" init to AdEventReporter
 * plus a "tt_sdk_init" core event; any exception is reported as a failed init instead.
 */
package com.lannevel.union.sdk.adload;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;

public final class AppLogInitializer {
    /**
     * Set only after the start call returns without throwing, so a failed attempt leaves it false
     * and a later call can try again.
     */
    private static boolean initDone = false;
    public static void initAppLog(final Context context, String appId, boolean isDebug) {
        try {
            // An empty or null appId, or an earlier successful run, makes the call a no-op that
            // reports nothing.
            if (TextUtils.isEmpty(appId) || initDone) {
                return;
            }
            com.bytedance.ads.convert.u9b2.u9b2_2 config = new com.bytedance.ads.convert.u9b2.u9b2_2();
            config.ল(isDebug);
            config.Ⴗ(true);
            config.ጻ(false);
            config.ল(new com.bytedance.ads.convert.u10b7.u10b7_2() {
                @Override
                public String ল() {
                    return GlobalConfig.getOAID();
                }
            });
            Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
            if (activity != null) {
                com.bytedance.ads.convert.u9b2_2.ল.ল(context, config, activity);
            } else {
                // With no current activity the context must be an Application; any other Context
                // makes this cast throw ClassCastException, which the catch reports as a failed
                // init.
                com.bytedance.ads.convert.u9b2_2.ল.ল((Application) context, config);
            }

            initDone = true;
            AdEventReporter.reportSdkInit("mea", 1, appId);
            HashMap<String, String> data = new HashMap<>();
            data.put("source", "mea");
            ReportHandler.onCoreEvent("tt_sdk_init", data);
        } catch (Exception e) {
            // A null exception message is sent as an empty string.
            AdEventReporter.reportSdkInit("mea", 0, e.getMessage() == null ? "" : e.getMessage());
            BLogger.d("UAD_LOG", "initAppLog error:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
