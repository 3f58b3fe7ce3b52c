/*
 * Builds each report's parameter map and passes it, with an event name, to ReportHandler.onEvent.
 * Ad-level reports start from buildEventParams over an AdInfo. Load-time reports, made before an
 * AdInfo exists, start from slotParams over a UnionAdSlot and the network source. The private
 * helpers add the event's own keys to that map, and the public methods only pick a helper and an
 * event name, so two public methods may send the same event; each call builds its own map.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.banner.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The union SDK's event reports. Every report goes one way, through send() to the ADX
 * ReportHandler, with the ad's parameters (buildEventParams) and the event's own. The networks'
 * code names one event in several ways: each name below hands on to the event it stands for.
 * Reports never throw and take a null AdInfo.
 */
public final class AdEventReporter {
    /**
     * These strings are the event names sent to the report endpoint, so changing one changes what
     * is counted there; several public methods share a name, and EVENT_SHOW, for one, also counts
     * video starts.
     */
    static final String EVENT_REQUEST = "ad_request";
    static final String EVENT_ERROR = "ad_error";
    static final String EVENT_LOAD_FAIL = "ad_load_fail";
    static final String EVENT_FILL = "ad_fill";
    static final String EVENT_CACHE = "ad_cache";
    static final String EVENT_DUPLICATE = "ad_duplicate";
    static final String EVENT_RENDER = "ad_render";
    static final String EVENT_SHOW = "ad_show";
    static final String EVENT_SHOW_EXTRA = "ad_show_extra";
    static final String EVENT_CLICK = "ad_click";
    static final String EVENT_CLICK_ONCE = "ad_click_once";
    static final String EVENT_CLOSE = "ad_close";
    static final String EVENT_DURATION = "ad_duration";
    static final String EVENT_SKIP = "ad_skip";
    static final String EVENT_COMPLETE = "ad_video_complete";
    static final String EVENT_REWARD = "ad_reward";
    static final String EVENT_DOWNLOAD_START = "ad_download_start";
    static final String EVENT_DOWNLOAD_FINISH = "ad_download_finish";
    static final String EVENT_INSTALL = "ad_install";
    static final String EVENT_SHOW_FAIL = "ad_no_show";
    static final String EVENT_EXPIRED = "ad_expired";
    static final String EVENT_DISCARDED = "ad_discarded";
    static final String EVENT_INIT = "sdk_init";
    static final String EVENT_BIDDING_ERROR = "third_bidding_error";

    /**
     * The ad's parameters, a fresh map the caller may add to.
     */
    public static Map<String, String> buildEventParams(AdInfo info) {
        // A new HashMap per call lets callers add or overwrite keys without touching other
        // reports; with a null info the map is empty and the report carries only what the caller
        // adds.
        Map<String, String> params = new HashMap<>();
        if (info == null) {
            return params;
        }
        // Numbers go through String.valueOf and strings through value(), so every value is a
        // non-null string: a null unit id is reported as an empty unit_id, never as "null".
        params.put("slot_id", String.valueOf(info.slotId));
        params.put("unit_id", value(info.unitId));
        params.put("source", value(info.source));
        params.put("pos_id", value(info.posId));
        params.put("ad_type", String.valueOf(info.adType));
        params.put("cpm", value(info.cpm));
        params.put("wf_switch", value(info.wfSwitch));
        params.put("wf_sort", value(info.wfSort));
        params.put("fetch_cost", String.valueOf(info.fetchCost));
        params.put("cache_time", value(info.cacheTime));
        params.put("req_count", String.valueOf(info.reqCount));
        params.put("rty_cn", String.valueOf(info.rtyCount));
        params.put("is_force", String.valueOf(info.isForce));
        params.put("trans_uuid", value(info.transUuid));
        params.put("request_id", value(info.requestId));
        return params;
    }

    /**
     * The parameters of a timed-bidding win: the ad's and its network price.
     */
    public static Map<String, String> buildBidWinParams(AdInfo info) {
        Map<String, String> params = buildEventParams(info);
        if (info != null) {
            // ecpm and flag come on top of every key from buildEventParams; a null info gives an
            // empty map with neither.
            params.put("ecpm", String.valueOf(info.ecpm));
            params.put("flag", String.valueOf(info.flag));
        }
        return params;
    }

    private static String value(String text) {
        return text == null ? "" : text;
    }

    /**
     * The one way out: the event and its parameters to the ADX report endpoint (ReportHandler
     * never throws).
     */
    static void send(String event, Map<String, String> params) {
        ReportHandler.onEvent(event, params);
    }

    private static void send(String event, AdInfo info) {
        // A shortcut for events that carry only the ad's own parameters.
        send(event, buildEventParams(info));
    }

    private static Map<String, String> slotParams(UnionAdSlot slot, String source) {
        // source is always set, even to an empty string, but the slot keys come only with a slot,
        // so slotParams(null, "gdt") gives a map holding just source.
        Map<String, String> params = new HashMap<>();
        params.put("source", value(source));
        if (slot != null) {
            params.put("slot_id", String.valueOf(slot.getSlotId()));
            params.put("unit_id", value(slot.getUnitId()));
            params.put("cpm", value(slot.getCpm()));
            params.put("wf_switch", value(slot.getWf_switch()));
            params.put("wf_sort", value(slot.getWf_sort()));
        }
        return params;
    }

    private static void request(UnionAdSlot slot, String source, boolean isBuff) {
        Map<String, String> params = slotParams(slot, source);
        // is_buff is reported as "true" or "false"; the two-argument reportRequest passes false.
        params.put("is_buff", String.valueOf(isBuff));
        send(EVENT_REQUEST, params);
    }

    /**
     * Writes code and msg into the caller's map and sends it; every caller passes a map it has
     * just built, so no other report sees the change.
     */
    private static void error(String event, Map<String, String> params, int code, String msg) {
        params.put("code", String.valueOf(code));
        params.put("msg", value(msg));
        send(event, params);
    }

    private static void error(long slotId, String source, int code, String msg) {
        // With no slot object only source is set, and then slot_id is added from the bare id, so
        // this error carries no unit_id, cpm or waterfall keys.
        Map<String, String> params = slotParams(null, source);
        params.put("slot_id", String.valueOf(slotId));
        error(EVENT_ERROR, params, code, msg);
    }

    private static void duration(AdInfo info, long ms) {
        Map<String, String> params = buildEventParams(info);
        // The time goes out in milliseconds as a decimal string, for example "15000" for a 15 s
        // play.
        params.put("duration", String.valueOf(ms));
        send(EVENT_DURATION, params);
    }

    private static void showFail(AdInfo info, String source) {
        Map<String, String> params = buildEventParams(info);
        // Overwrites the source taken from info, so the report names the network passed in, even
        // when info names another network or is null.
        params.put("source", value(source));
        send(EVENT_SHOW_FAIL, params);
    }

    private static void init(String source, int status, String msg) {
        // Init reports carry no slot or ad keys, only source, status and msg.
        Map<String, String> params = new HashMap<>();
        params.put("source", value(source));
        params.put("status", String.valueOf(status));
        params.put("msg", value(msg));
        send(EVENT_INIT, params);
    }

    /**
     * A cache entry dropped: the AdInfo of any format's ad.
     */
    private static void cacheEntry(String event, Object unionAd) {
        // The raw ad of any format is turned into an AdInfo here; if fromUnionAd yields null,
        // buildEventParams gives an empty map and only the event name goes out.
        send(event, AdInfo.fromUnionAd(unionAd));
    }

    /**
     * A bidding notice sent to a network: the notified ad, the other ad's price and network.
     */
    private static void bidding(String source, long slotId, AdInfo info, Object otherAd, String event) {
        Map<String, String> params = buildEventParams(info);
        // source and slot_id replace the values copied from info, so they name the notified
        // network and slot even when info is null.
        params.put("source", value(source));
        params.put("slot_id", String.valueOf(slotId));
        if (info != null) {
            params.put("report_cpm", value(info.reportCpm));
        }
        // The other ad's network and price are added only when it maps to an AdInfo; otherwise
        // other_source and other_cpm are absent rather than empty.
        AdInfo other = AdInfo.fromUnionAd(otherAd);
        if (other != null) {
            params.put("other_source", value(other.source));
            params.put("other_cpm", value(other.cpm));
        }
        send(event, params);
    }

    public static void reportRequest(UnionAdSlot slot, String source) {
        // Sends the same event as the three-argument form, with is_buff set to false.
        request(slot, source, false);
    }

    public static void reportRequest(UnionAdSlot slot, String source, boolean isBuff) {
        request(slot, source, isBuff);
    }

    public static void reportLoadError(long slotId, String source, int code, String msg) {
        error(slotId, source, code, msg);
    }

    /**
     * Unlike the slot-id form, this one also carries unit_id, cpm and the waterfall fields when
     * the slot is non-null.
     */
    public static void reportLoadError(UnionAdSlot slot, String source, int code, String msg) {
        error(EVENT_ERROR, slotParams(slot, source), code, msg);
    }

    /**
     * For errors known only by a network position id: there is no slot_id, just source, pos_id,
     * code and msg.
     */
    public static void reportAdError(String posId, String source, int code, String msg) {
        Map<String, String> params = slotParams(null, source);
        params.put("pos_id", value(posId));
        error(EVENT_ERROR, params, code, msg);
    }

    public static void onError(String requestId, String source, int code, String msg) {
        Map<String, String> params = slotParams(null, source);
        params.put("request_id", value(requestId));
        error(EVENT_ERROR, params, code, msg);
    }

    public static void reportLoadFail(UnionAdSlot slot, String source, int code, String msg) {
        // This is a separate event from ad_error, but it carries the same slot, code and msg keys.
        error(EVENT_LOAD_FAIL, slotParams(slot, source), code, msg);
    }

    public static void reportAdLoaded(AdInfo info) {
        send(EVENT_FILL, info);
    }

    public static void reportAdCached(AdInfo info) {
        send(EVENT_CACHE, info);
    }

    /**
     * Sends the same ad_cache event with the same keys as reportAdCached.
     */
    public static void reportNonBuffered(AdInfo info) {
        send(EVENT_CACHE, info);
    }

    public static void reportDuplicate(AdInfo info) {
        send(EVENT_DUPLICATE, info);
    }

    public static void reportAdRender(AdInfo info) {
        send(EVENT_RENDER, info);
    }

    public static void reportShow(AdInfo info) {
        send(EVENT_SHOW, info);
    }

    /**
     * A video start is sent as ad_show, the same event that reportShow sends.
     */
    public static void reportVideoStart(AdInfo info) {
        send(EVENT_SHOW, info);
    }

    public static void onShowExtra(AdInfo info) {
        send(EVENT_SHOW_EXTRA, info);
    }

    public static void reportClick(AdInfo info) {
        send(EVENT_CLICK, info);
    }

    public static void reportClickOnce(AdInfo info) {
        send(EVENT_CLICK_ONCE, info);
    }

    /**
     * Bidding clicks, reward clicks and effective clicks all go out as ad_click_once, carrying
     * only the ad's keys.
     */
    public static void reportBiddingClick(AdInfo info) {
        send(EVENT_CLICK_ONCE, info);
    }

    public static void reportAdClickReward(AdInfo info) {
        send(EVENT_CLICK_ONCE, info);
    }

    public static void reportClickEffective(AdInfo info) {
        send(EVENT_CLICK_ONCE, info);
    }

    public static void reportClose(AdInfo info) {
        send(EVENT_CLOSE, info);
    }

    /**
     * Landing-page closes and, in the next method, time-overs are also reported as ad_close.
     */
    public static void reportCloseLanding(AdInfo info) {
        send(EVENT_CLOSE, info);
    }

    public static void reportTimeOver(AdInfo info) {
        send(EVENT_CLOSE, info);
    }

    public static void reportPlayDuration(AdInfo info, long ms) {
        duration(info, ms);
    }

    /**
     * Close, play-close and pause times are all reported as ad_duration, with the same keys as
     * reportPlayDuration.
     */
    public static void reportCloseDuration(AdInfo info, long ms) {
        duration(info, ms);
    }

    public static void reportPlayClose(AdInfo info, long ms) {
        duration(info, ms);
    }

    public static void onVideoPause(AdInfo info, long ms) {
        duration(info, ms);
    }

    public static void reportSkip(AdInfo info) {
        send(EVENT_SKIP, info);
    }

    public static void reportVideoComplete(AdInfo info) {
        send(EVENT_COMPLETE, info);
    }

    public static void reportReward(AdInfo info) {
        send(EVENT_REWARD, info);
    }

    public static void reportDownloadActive(AdInfo info) {
        send(EVENT_DOWNLOAD_START, info);
    }

    public static void reportDownloadFinished(AdInfo info) {
        send(EVENT_DOWNLOAD_FINISH, info);
    }

    public static void reportInstall(AdInfo info) {
        send(EVENT_INSTALL, info);
    }

    public static void reportShowFail(AdInfo info, String source) {
        // The source given here overrides the ad's own, as showFail does.
        showFail(info, source);
    }

    public static void reportExpired(Object unionAd) {
        // Takes the cached union ad itself, not its AdInfo.
        cacheEntry(EVENT_EXPIRED, unionAd);
    }

    public static void reportDiscarded(Object unionAd) {
        cacheEntry(EVENT_DISCARDED, unionAd);
    }

    public static void reportSdkInit(String source, int status, String msg) {
        init(source, status, msg);
    }

    public static void reportBiddingResult(String source, long slotId, AdInfo info, Object otherAd, String event) {
        // event is used as the report's own event name, so the caller decides what is counted, and
        // none of the constants above applies.
        bidding(source, slotId, info, otherAd, event);
    }

    public static void reportBiddingError(String source, long slotId, String event, String errorMsg) {
        // Unlike reportBiddingResult, the caller's event goes in as a parameter, and the report is
        // always sent as third_bidding_error.
        Map<String, String> params = slotParams(null, source);
        params.put("slot_id", String.valueOf(slotId));
        params.put("event", value(event));
        params.put("msg", value(errorMsg));
        send(EVENT_BIDDING_ERROR, params);
    }
}
