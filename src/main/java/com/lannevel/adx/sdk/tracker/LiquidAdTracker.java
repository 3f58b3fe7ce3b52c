package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tracks an ADX ad: the ADX's own events go through ReportHandler, and the bid's tracker URLs are
 * called. Every method accepts a null bid (the ad was destroyed) and does nothing then.
 */
public final class LiquidAdTracker {
    private static final String TAG = "ADX_LOG";

    private LiquidAdTracker() {
    }

    /**
     * The ad was shown; reported once per bid.
     */
    public static void show(AdItem.Bid bid) {
        if (bid == null || bid.shown) {
            return;
        }
        bid.shown = true;
        ReportHandler.onEvent("adx_show", params(bid));
    }

    /**
     * Calls the bid's impression trackers, once per bid.
     */
    public static void impress(AdItem.Bid bid) {
        if (bid == null || bid.impressed) {
            return;
        }
        bid.impressed = true;
        call(bid.getImpTrackers());
    }

    public static void complete(AdItem.Bid bid) {
        if (bid == null) {
            return;
        }
        ReportHandler.onEvent("adx_complete", params(bid));
        call(bid.getCompleteTrackers());
    }

    /**
     * The ad was visible for the given milliseconds.
     */
    public static void exposure(AdItem.Bid bid, long visibleMs) {
        if (bid == null) {
            return;
        }
        Map<String, String> params = params(bid);
        params.put("duration", String.valueOf(visibleMs));
        ReportHandler.onEvent("adx_exposure", params);
    }

    /**
     * @param clickArea 0 the main button, 1 the detail card's button
     */
    public static void click(AdItem.Bid bid, int clickArea) {
        if (bid == null) {
            return;
        }
        Map<String, String> params = params(bid);
        params.put("area", String.valueOf(clickArea));
        ReportHandler.onEvent("adx_click", params);
        call(bid.getClickTrackers());
    }

    private static Map<String, String> params(AdItem.Bid bid) {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", String.valueOf(bid.getUuid()));
        params.put("ad_system", String.valueOf(bid.getAdSystem()));
        params.put("ad_id", bid.getAdmnative() != null ? String.valueOf(bid.getAdmnative().getAdId()) : "");
        return params;
    }

    private static void call(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (final String url : urls) {
            try {
                AdTool.getAdTool().getHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        BLogger.e(TAG, "tracker " + url + " failed: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        response.close();
                    }
                });
            } catch (RuntimeException e) {
                BLogger.e(TAG, "tracker " + url + " not called: " + e);
            }
        }
    }
}
