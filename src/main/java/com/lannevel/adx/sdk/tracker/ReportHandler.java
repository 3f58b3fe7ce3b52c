/*
 * Builds a JSON report for one analytics event and posts it asynchronously to the ADX URL plus
 * "/adx/report", using the HTTP client held by AdTool. onEvent and onCoreEvent differ only in the
 * core flag written into the body, and both go through send. send drops the event when no ADX URL
 * is set, and logs any failure instead of passing it on.
 */
package com.lannevel.adx.sdk.tracker;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends analytics events, with the common device params, to the ADX report endpoint. Never throws.
 */
public final class ReportHandler {
    private static final String TAG = "ADX_LOG";
    /**
     * The content type of every report body; RequestBody.create pairs it with the Gson text.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * A single Gson instance serialises every body map; Gson instances are thread-safe, so
     * concurrent sends can share it.
     */
    private static final Gson GSON = new Gson();

    private ReportHandler() {
    }

    public static void onEvent(String event, Map<String, String> params) {
        send(event, params, false);
    }

    /**
     * A key event: sent at once, as every event here is, and marked core.
     */
    public static void onCoreEvent(String event, Map<String, String> params) {
        send(event, params, true);
    }

    private static void send(String event, Map<String, String> params, boolean core) {
        AdTool tool = AdTool.getAdTool();
        // With a null ADX URL there is nowhere to post, so the event is discarded, not queued.
        if (tool.getAdxUrl() == null) {
            BLogger.e(TAG, "report " + event + " dropped: adx not initialised");
            return;
        }
        try {
            Map<String, Object> body = new HashMap<>();
            body.put("event", event);
            body.put("core", core);
            // A null params map becomes an empty object, so the body has a params field either
            // way.
            body.put("params", params != null ? params : new HashMap<String, String>());
            body.put("package", tool.getContext().getPackageName());
            body.put("device_id", tool.getDeviceId());
            // Client time in milliseconds since the epoch, taken when the event is sent.
            body.put("time", System.currentTimeMillis());
            Request request = new Request.Builder().url(tool.getAdxUrl() + "/adx/report")
                    .post(RequestBody.create(GSON.toJson(body), JSON)).build();
            // enqueue returns at once and runs the call on OkHttp's threads; the response is
            // closed unread, which releases the connection, and its status code is not examined.
            tool.getHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    BLogger.e(TAG, "report " + event + " failed: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        } catch (RuntimeException e) {
            // Covers errors raised while building or enqueuing, such as a URL OkHttp cannot parse;
            // force true logs this even outside debug mode.
            BLogger.e(TAG, "report " + event + " failed: " + e, true);
        }
    }
}
