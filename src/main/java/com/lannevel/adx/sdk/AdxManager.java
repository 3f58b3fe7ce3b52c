/*
 * Holds the ADX ad settings and loads ads from the ADX. fetchSettings, called from AdTool.init,
 * clears the settings and asks the endpoint for a new document. An OkHttp thread stores it in a
 * volatile field only when it parses with data present. Every getter reads through data(), so
 * callers always get either the arrived document or DEFAULTS. Slot and source lookups scan the
 * settings' slot list by id and the cpm-sorted waterfall by platform. The draw, feed and reward
 * loads all go through requestBids, which posts exactly one answer to the main looper.
 */
package com.lannevel.adx.sdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lannevel.adx.sdk.ad.LiquidFeedAdImpl;
import com.lannevel.adx.sdk.ad.LiquidRewardVideoAdImpl;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.drawvideo.DrawVideoAd;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Answers the ad settings fetched from the ADX (each getter falls back to its default until they
 * arrive) and loads the ADX's ads: each load is one request to the ADX, answered on the main looper
 * with exactly one onLoad or onError.
 */
public class AdxManager {
    private static final String TAG = "ADX_LOG";
    /**
     * Content type of the bid request body sent by requestBids.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /** The settings' defaults, answered while no settings have arrived. */
    private static final AdSetting.Data DEFAULTS = new AdSetting.Data();

    /**
     * One Gson instance both parses the settings and bids and builds the request bodies; Gson
     * instances may be shared across threads.
     */
    private final Gson gson = new Gson();
    /**
     * Written on OkHttp's callback thread and read from any caller thread; volatile makes a stored
     * document visible to all of them. null means nothing has arrived yet.
     */
    private volatile AdSetting.Data settings;

    AdxManager() {
    }

    /**
     * Fetches the settings document from the ADX; until it arrives the getters answer their defaults.
     */
    void fetchSettings() {
        // Clearing first means a repeated init answers defaults until the new document arrives,
        // rather than the previous one.
        settings = null;
        String url = AdTool.getAdTool().getAdxUrl() + "/adx/settings?package="
                + AdTool.getAdTool().getContext().getPackageName();
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once and runs the callback on an OkHttp thread, so the getters may be
        // called while the fetch is still pending.
        AdTool.getAdTool().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed fetch leaves settings null, so the defaults stay in force; nothing here
                // retries.
                BLogger.e(TAG, "adx settings fetch failed: " + e.getMessage(), true);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the response on every path, including when reading the
                // body or parsing throws.
                try (Response r = response) {
                    String body = r.body().string();
                    // Non-2xx bodies are logged but not parsed. A 2xx body that parses to null, or
                    // to a setting with no data, is also reported as refused.
                    AdSetting setting = r.isSuccessful() ? gson.fromJson(body, AdSetting.class) : null;
                    if (setting != null && setting.getData() != null) {
                        settings = setting.getData();
                        BLogger.d(TAG, "adx settings arrived: " + body);
                    } else {
                        BLogger.e(TAG, "adx settings refused: " + r.code() + " " + body, true);
                    }
                } catch (RuntimeException e) {
                    // Catches Gson's syntax errors on malformed JSON. It also catches a failure on
                    // a missing body, so no document is stored.
                    BLogger.e(TAG, "adx settings unreadable: " + e, true);
                }
            }
        });
    }

    private AdSetting.Data data() {
        // Reads the volatile field once, so a single lookup works on one document even if a new
        // one arrives during it.
        AdSetting.Data data = settings;
        return data != null ? data : DEFAULTS;
    }

    /**
     * Linear scan where the first slot with a matching id wins and null entries are skipped. It
     * answers null for an unknown id.
     */
    private AdSetting.Data.As slot(long slotId) {
        List<AdSetting.Data.As> list = data().getAs();
        if (list != null) {
            for (AdSetting.Data.As as : list) {
                if (as != null && as.getId() == slotId) return as;
            }
        }
        return null;
    }

    private AdSetting.Data.As.Wf.So source(long slotId, String platform) {
        // Searches the cpm-sorted list, so when one platform appears twice in a waterfall, its
        // higher-cpm entry is chosen. Matching uses equals and is case-sensitive.
        for (AdSetting.Data.As.Wf.So so : getSoList(slotId)) {
            if (so.getId() != null && so.getId().equals(platform)) return so;
        }
        return null;
    }

    /**
     * The slot's waterfall sources, highest cpm first; a new list the caller may consume.
     */
    public List<AdSetting.Data.As.Wf.So> getSoList(long slotId) {
        AdSetting.Data.As as = slot(slotId);
        // A fresh copy, so the sort below never reorders the list held in the settings.
        List<AdSetting.Data.As.Wf.So> list = new ArrayList<>();
        if (as != null && as.getWf() != null && as.getWf().getSo() != null) {
            list.addAll(as.getWf().getSo());
        }
        // Compares b before a, giving descending order: cpms "12.5", "30" and "x" sort as 30,
        // 12.5, then "x" counted as 0. Collections.sort is stable, so equal cpms keep their
        // settings order.
        Collections.sort(list, (a, b) -> Double.compare(cpm(b.getCpm()), cpm(a.getCpm())));
        return list;
    }

    /**
     * A null or unparseable cpm counts as 0 and sorts after every positive cpm.
     */
    private static double cpm(String cpm) {
        try {
            return Double.parseDouble(cpm);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The unit id of the given network ("gdt", "tt", "ks", "ssp") in the slot's waterfall, "" if none.
     */
    public String getAdUnitId(long slotId, String platform) {
        AdSetting.Data.As.Wf.So so = source(slotId, platform);
        // For example, getAdUnitId(1001, "tt") answers the si of slot 1001's "tt" source. It
        // answers "" when the slot, the source or its si is missing.
        return so != null && so.getSi() != null ? so.getSi() : "";
    }

    public int getSlotType(long slotId, String platform) {
        AdSetting.Data.As.Wf.So so = source(slotId, platform);
        // Answers 0 when the network has no source in the slot's waterfall.
        return so != null ? so.getSt() : 0;
    }

    public double getAvgCpm(long slotId) {
        AdSetting.Data.As as = slot(slotId);
        // Answers 0 for a slot that is not in the settings, as do the other per-slot getters.
        return as != null ? as.getAvgCpm() : 0;
    }

    public int getLowestCpm(long slotId) {
        AdSetting.Data.As as = slot(slotId);
        return as != null ? as.getLowestCpm() : 0;
    }

    /**
     * The slot's bidding sources; non-empty means the slot runs timed bidding.
     */
    public List<AdSetting.Data.As.Wf.Bso> getBsoListNew(long slotId) {
        AdSetting.Data.As as = slot(slotId);
        if (as != null && as.getWf() != null && as.getWf().getBso() != null) {
            // A copy, so callers may change the list without touching the settings.
            return new ArrayList<>(as.getWf().getBso());
        }
        return new ArrayList<>();
    }

    /**
     * Whether the waterfall of the scene (position id) keeps a buffer of loaded ads.
     */
    public boolean wfIsBf(String scene) {
        // The first slot whose scene matches and that has a waterfall decides. A matching slot
        // without a waterfall is passed over, and a null scene answers false.
        List<AdSetting.Data.As> list = data().getAs();
        if (list != null && scene != null) {
            for (AdSetting.Data.As as : list) {
                if (as != null && scene.equals(as.getScene()) && as.getWf() != null) return as.getWf().isBf();
            }
        }
        return false;
    }

    /**
     * The slot id of the high-price waterfall; below 0 when off.
     */
    public long getHighestSlotId() {
        return data().getHighestSlotId();
    }

    public long getBiddingSlotId() {
        return data().getBiddingSlotId();
    }

    public long getOtherAdSlotId() {
        return data().getOtherSlotId();
    }

    public long getFullBiddingSlotId() {
        return data().getFullBiddingSlotId();
    }

    public long getFeedBiddingSlotId() {
        return data().getFeedBiddingSlotId();
    }

    public long getDrawBiddingSlotId() {
        return data().getDrawBiddingSlotId();
    }

    public long getSplashBiddingSlotId() {
        return data().getSplashBiddingSlotId();
    }

    public List<Long> getSlotIdBuff() {
        List<Long> list = data().getSlotIdBuff();
        // Always a new list, empty when the settings have none.
        return list != null ? new ArrayList<>(list) : new ArrayList<>();
    }

    /**
     * Serves both the reward and the full-screen bidding caches.
     */
    public int getBiddingCacheSize() {
        return data().getBiddingCacheSize();
    }

    public int getBannerBiddingCacheSize() {
        return data().getBannerBiddingCacheSize();
    }

    public int getInterBiddingCacheSize() {
        return data().getInterBiddingCacheSize();
    }

    public int getNewBiddingCacheSize() {
        return data().getNewBiddingCacheSize();
    }

    public int getFeedBiddingCacheSize() {
        return data().getFeedBiddingCacheSize();
    }

    public boolean isGetHighCpmReward() {
        return data().isGetHighCpmReward();
    }

    public boolean isGetHighCpmInsert() {
        return data().isGetHighCpmInsert();
    }

    public boolean isBiddingJD() {
        return data().isBiddingJD();
    }

    public double getHmpc() {
        return data().getHmpc();
    }

    public int getShowCount() {
        return data().getShowCount();
    }

    /**
     * Milliseconds.
     */
    public long getSplashTimeout() {
        return data().getSplashTimeout();
    }

    public boolean isForbidPerm() {
        return data().isForbidPerm();
    }

    public boolean isVivoEnable() {
        return data().isVivoEnable();
    }

    public boolean isClose() {
        return data().isClose();
    }

    public boolean isLogoEnable() {
        return data().isLogoEnable();
    }

    /**
     * Each bid becomes one DrawVideoAd. An answer with no bids reaches onLoad as an empty list,
     * not onError.
     */
    public void loadDrawVideoAd(LiquidAdSlot slot, final LiquidDrawVideoAd.DrawVideoAdListener listener) {
        requestBids("draw", slot, false, new BidsCallback() {
            @Override
            public void onBids(List<AdItem.Bid> bids) {
                List<LiquidDrawVideoAd> ads = new ArrayList<>();
                for (AdItem.Bid bid : bids) ads.add(new DrawVideoAd(bid));
                listener.onLoad(ads);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /**
     * Each bid becomes one LiquidFeedAdImpl. An empty answer gives onLoad an empty list.
     */
    public void loadFeedAd(LiquidAdSlot slot, final LiquidFeedAd.FeedAdListener listener) {
        requestBids("feed", slot, false, new BidsCallback() {
            @Override
            public void onBids(List<AdItem.Bid> bids) {
                List<LiquidFeedAd> ads = new ArrayList<>();
                for (AdItem.Bid bid : bids) ads.add(new LiquidFeedAdImpl(bid));
                listener.onLoad(ads);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /**
     * @param ifNotUse true for a preload (cache) request whose ad is not shown now
     */
    public void loadRewardVideoAd(LiquidAdSlot slot, final LiquidRewardVideoAd.RewardVideoAdListener listener, boolean ifNotUse) {
        // Only the first bid is used. An answer with no bids calls onLoad with null, so the
        // listener must handle a null ad.
        requestBids("reward", slot, ifNotUse, new BidsCallback() {
            @Override
            public void onBids(List<AdItem.Bid> bids) {
                listener.onLoad(bids.isEmpty() ? null : new LiquidRewardVideoAdImpl(bids.get(0)));
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /** Receives the bids of one request on the main looper. */
    private interface BidsCallback {
        void onBids(List<AdItem.Bid> bids);

        void onError(int code, String message);
    }

    /**
     * Sends one bid request for the slot and answers the callback once, on the main looper.
     */
    private void requestBids(final String type, LiquidAdSlot slot, boolean ifNotUse, final BidsCallback callback) {
        // A null URL means init has not run. The error is posted rather than called directly, so
        // this callback, like a network answer, arrives on the main looper after this method
        // returns. Because init sets the context before the URL, a non-null URL also means
        // getContext() below is set.
        String adxUrl = AdTool.getAdTool().getAdxUrl();
        if (adxUrl == null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onError(-1, "adx not initialised"));
            return;
        }
        // Starts from the slot's Gson fields under their JSON names and then adds the request
        // properties. count is always 1, yet every bid that comes back is passed on.
        JsonObject body = gson.toJsonTree(slot).getAsJsonObject();
        body.addProperty("type", type);
        body.addProperty("count", 1);
        body.addProperty("if_not_use", ifNotUse);
        body.addProperty("package", AdTool.getAdTool().getContext().getPackageName());
        body.addProperty("device_id", AdTool.getAdTool().getDeviceId());
        body.addProperty("oaid", GlobalConfig.getOAID());
        body.addProperty("android_id", GlobalConfig.getAndroidId());
        BLogger.d(TAG, "adx " + type + " request: " + body, !ifNotUse);
        Request request = new Request.Builder().url(adxUrl + "/adx/bid")
                .post(RequestBody.create(body.toString(), JSON)).build();
        AdTool.getAdTool().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is answered with code -1 and the exception's message, posted
                // to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> callback.onError(-1, "adx " + type + " request failed: " + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Both values are assigned in the try and again in the catch, so they are always
                // set before the post below.
                int code;
                String text;
                AdItem item = null;
                try (Response r = response) {
                    code = r.code();
                    text = r.body().string();
                    // Only 2xx bodies are parsed. An empty 2xx body parses to null and therefore
                    // ends in onError carrying that 2xx code.
                    if (r.isSuccessful()) item = gson.fromJson(text, AdItem.class);
                } catch (IOException | RuntimeException e) {
                    code = -1;
                    text = String.valueOf(e);
                }
                // Null bids are dropped, and the list is complete before the post, which only
                // hands it over.
                final List<AdItem.Bid> bids = new ArrayList<>();
                if (item != null && item.getBid() != null) {
                    for (AdItem.Bid bid : item.getBid()) {
                        if (bid != null) bids.add(bid);
                    }
                }
                // The choice depends on whether the body parsed, not on whether it held bids, so a
                // parsed answer with no bids still reaches onBids with an empty list.
                final boolean answered = item != null;
                final int status = code;
                final String message = text;
                BLogger.d(TAG, "adx " + type + " answer " + status + ": " + message);
                // A single post per response guarantees exactly one callback, either onBids or
                // onError.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (answered) {
                        callback.onBids(bids);
                    } else {
                        callback.onError(status, message);
                    }
                });
            }
        });
    }
}
