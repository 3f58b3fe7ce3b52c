package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.union.sdk.adload.AppLogInitializer;
import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.KsAdBridge;
import com.lannevel.union.sdk.adload.NoahAdapter;
import com.lannevel.union.sdk.adload.OppoAdManager;
import com.lannevel.union.sdk.adload.SigmobAdLoader;
import com.lannevel.union.sdk.adload.SspAdManager;
import com.lannevel.union.sdk.adload.TtAdLoader;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The union SDK's start and its app-wide state: the application context and each network's app
 * id. The game calls init once; it starts the ADX SDK (which fetches the ad settings) and every
 * network whose app id it was given.
 */
public final class AdUnionTool {
    /** Network names, the keys of the app ids. */
    public static final String GDT = "gdt";
    public static final String TT = "tt";
    public static final String KS = "ks";
    public static final String SSP = "ssp";
    /** Sigmob's app id is "appId&appKey". */
    public static final String SIGMOB = "smb";
    public static final String NOAH = "noah";
    public static final String OPPO = "op";
    /** The app-log (conversion) SDK. */
    public static final String APP_LOG = "mea";

    private static final AdUnionTool INSTANCE = new AdUnionTool();
    private Context context;
    private final Map<String, String> appIds = new HashMap<>();

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    /**
     * Starts the SDK. adxUrl is the ADX endpoint; appIds maps network names (the constants above)
     * to their app ids, and a network without one is not started. The current activity is tracked
     * from here on.
     */
    public void init(Application application, String adxUrl, boolean debug, Map<String, String> appIds,
            UnionCustomController customController) {
        this.context = application.getApplicationContext();
        this.appIds.putAll(appIds);
        application.registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
        AdTool.getAdTool().init(context, adxUrl, debug);
        // Each network's init returns at once for an empty app id.
        GdtAdManager.initSdk(context, getAppId(GDT));
        TtAdLoader.initSdk(context, getAppId(TT), debug, customController);
        KsAdBridge.initSdk(context, getAppId(KS), debug);
        SigmobAdLoader.initSigmob(context, getAppId(SIGMOB));
        SspAdManager.initSdk(context, getAppId(SSP), debug);
        NoahAdapter.initSdk(application, getAppId(NOAH));
        OppoAdManager.initSdk(context, getAppId(OPPO), debug);
        AppLogInitializer.initAppLog(context, getAppId(APP_LOG), debug);
    }

    public Context getContext() {
        return context != null ? context : AdTool.getAdTool().getContext();
    }

    /**
     * The network's app id, "" when it was not given.
     */
    public String getAppId(String source) {
        String appId = appIds.get(source);
        return appId == null ? "" : appId;
    }
}
