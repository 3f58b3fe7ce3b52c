/*
 * Turns a union ad slot into a Liquid ad request and hands the result back through a listener, for
 * draw video, feed and reward video ads. Each method first rejects a null slot, then copies slot
 * settings into a LiquidAdSlot, then asks the AdTool ADX manager to load. Each Liquid response
 * goes one of three ways. If it is empty or has failed, it falls back to the strategy or reports
 * an error. If it carries a payload other than "ownflow", the payload goes to the strategy.
 * Otherwise each ad is wrapped with an AdInfo built from the slot and delivered through onLoad.
 */
package com.lannevel.union.sdk.adload;

import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.AdLoadStrategy;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdRequestHolder;
import com.lannevel.union.sdk.banner.FeedAdWrapper;
import com.lannevel.union.sdk.banner.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Only has static entry points and keeps no state of its own, so each call stands alone and shares
 * only the listener and strategy passed in.
 */
public final class UnionAdLoader {

    /**
     * 请求Liquid视频流广告
     */
    public static void loadDrawVideoAd2(
            final UnionAdSlot unionAdSlot,
            final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
            final AdLoadStrategy adLoadStrategy
    ) {
        // A null slot is reported synchronously through the listener, if there is one, and no
        // Liquid request is made.
        if (unionAdSlot == null) {
            if (listener != null) {
                listener.onError(-1, "请求Liquid视频流广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid视频流广告 " + "unionAdSlot = null");
            return;
        }

        // The draw and feed requests copy only the slot id, app info, web info and plugin flag;
        // orientation and the bidding fields are set only on the reward path.
        LiquidAdSlot liquidSlot = new LiquidAdSlot.Builder().setSlotId(unionAdSlot.getSlotId())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo())
                .setPlugin(unionAdSlot.isPlugin())
                .build();
        // Issues getAdCount() separate requests, each with its own callback, so with a count of 3
        // the listener can receive up to three onLoad or onError calls; with a count of 0 nothing
        // is requested and no callback ever fires.
        for (int i = 0; i < unionAdSlot.getAdCount(); i++) {
            AdTool.getAdTool().getAdxManager().loadDrawVideoAd(liquidSlot, new LiquidDrawVideoAd.DrawVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // When a strategy is present it takes over the failure and the listener is not
                    // told; the listener sees the error only when there is no strategy.
                    if (adLoadStrategy != null) {
                        adLoadStrategy.loadAd("__sdk__tt", "adx");
                    } else if (listener != null) {
                        listener.onError(code, message);
                    }
                    Log.e("UAD_LOG", "请求Liquid视频流广告失败 " + code + " : " + message);
                }

                @Override
                public void onLoad(List<LiquidDrawVideoAd> ads) {
                    // A null list and an empty list are treated alike, as "no data", and take the
                    // same fallback as a load error.
                    if (ads == null || ads.size() == 0) {
                        if (adLoadStrategy != null) {
                            adLoadStrategy.loadAd("__sdk__tt", "adx");
                        } else if (listener != null) {
                            listener.onError(-1, "请求Liquid视频流广告无返回数据");
                        }
                        Log.e("UAD_LOG", "请求Liquid视频流广告无返回数据");
                        return;
                    }

                    // Collects the wrapped ads of this one response; null entries are skipped, so
                    // a response of [null, null] still yields onLoad with an empty list.
                    List<UnionDrawVideoAd> unionAds = new ArrayList<>();
                    for (int i = 0; i < ads.size(); i++) {
                        LiquidDrawVideoAd ad = ads.get(i);
                        if (ad == null) {
                            continue;
                        }
                        String payload = ad.getPayload();

                        // An empty payload and the payload "ownflow" both fall through to
                        // wrapping, so the ad is shown directly.
                        if (!TextUtils.isEmpty(payload)) {
                            if (!"ownflow".equals(payload)) {
                                if (adLoadStrategy != null) {
                                    adLoadStrategy.loadAd(payload, ad.getExtraInfo());
                                } else if (listener != null) {
                                    listener.onError(-1, "请求Liquid视频流广告返回占位符");
                                }
                                // Returning here drops every ad already wrapped from earlier
                                // entries of this response, and onLoad is not called for it.
                                return;
                            }
                        }

                        // The AdInfo is built fresh for each ad and carries only the slot id and
                        // express view size; the slot itself also goes to the draw video wrapper.
                        AdInfo tempAppInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                        tempAppInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                        tempAppInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                        UnionDrawVideoAdImpl unionAd = new UnionDrawVideoAdImpl(ads.get(i), tempAppInfo, unionAdSlot);
                        // Without a listener the wrapper is still built but discarded.
                        if (listener != null) {
                            unionAds.add(unionAd);
                        }
                    }
                    // Called once per response, after every entry has been handled, as long as no
                    // placeholder payload ended the loop early.
                    if (listener != null) {
                        listener.onLoad(unionAds);
                    }
                }
            });
        }
    }

    /**
     * 请求Liquid信息流广告
     */
    public static void loadFeedAd3(
            final UnionAdSlot unionAdSlot,
            final UnionFeedAd.UnionFeedAdListener listener,
            final AdLoadStrategy adLoadStrategy
    ) {
        // Mirrors the draw video path: a null slot is reported at once and nothing is loaded.
        if (unionAdSlot == null) {
            if (listener != null) {
                listener.onError(-1, "请求Liquid信息流广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid信息流广告 " + "unionAdSlot = null");
            return;
        }

        // Same slot mapping as the draw video request, with no orientation or bidding fields.
        LiquidAdSlot liquidSlot = new LiquidAdSlot.Builder().setSlotId(unionAdSlot.getSlotId())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo())
                .setPlugin(unionAdSlot.isPlugin())
                .build();
        // One independent feed request per ad count, so the listener may be called once per
        // request.
        for (int i = 0; i < unionAdSlot.getAdCount(); i++) {
            AdTool.getAdTool().getAdxManager().loadFeedAd(liquidSlot, new LiquidFeedAd.FeedAdListener() {
                @Override
                public void onLoad(List<LiquidFeedAd> ads) {
                    if (ads == null || ads.size() == 0) {
                        if (adLoadStrategy != null) {
                            adLoadStrategy.loadAd("__sdk__tt", "adx");
                        } else if (listener != null) {
                            listener.onError(-1, "请求Liquid信息流广告无返回数据");
                        }
                        Log.e("UAD_LOG", "请求Liquid信息流广告无返回数据");
                        return;
                    }
                    // Filled per response; entries that are null are skipped rather than treated
                    // as errors.
                    List<UnionFeedAd> unionAds = new ArrayList<>();
                    for (int i = 0; i < ads.size(); i++) {
                        LiquidFeedAd ad = ads.get(i);
                        if (ad == null) {
                            continue;
                        }
                        String payload = ad.getPayload();
                        // As in the draw video path, a payload of "ownflow" is wrapped like an ad
                        // with no payload. Any other non-empty payload hands off and ends this
                        // response.
                        if (!TextUtils.isEmpty(payload) && !"ownflow".equals(payload)) {
                            // The payload and the ad's extra info go to the strategy instead of
                            // the listener, just as in the draw path.
                            if (adLoadStrategy != null) {
                                adLoadStrategy.loadAd(payload, ad.getExtraInfo());
                            } else if (listener != null) {
                                listener.onError(-1, "请求Liquid信息流广告返回占位符");
                            }
                            return;
                        }

                        // Unlike the draw path, the feed AdInfo also carries the slot's template
                        // and retry count, and the slot is not passed to FeedAdWrapper.
                        AdInfo tempAppInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                        tempAppInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                        tempAppInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                        tempAppInfo.template = unionAdSlot.getTemplate();
                        tempAppInfo.rtyCount = unionAdSlot.getRty_cn();
                        FeedAdWrapper unionAd = new FeedAdWrapper(ads.get(i), tempAppInfo);
                        if (listener != null) {
                            unionAds.add(unionAd);
                        }
                    }
                    // Delivers the wrapped feed ads of this response, possibly an empty list if
                    // every entry was null.
                    if (listener != null) {
                        listener.onLoad(unionAds);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // A load error is routed to the strategy's fallback when one exists, otherwise
                    // to the listener, and is logged either way.
                    if (adLoadStrategy != null) {
                        adLoadStrategy.loadAd("__sdk__tt", "adx");
                    } else if (listener != null) {
                        listener.onError(code, message);
                    }
                    Log.e("UAD_LOG", "请求Liquid广告失败 " + code + " : " + message);
                }
            });
        }
    }
    
    /**
     * 激励视频
     */
    public static void loadRewardVideoAd2(
            final UnionAdSlot unionAdSlot,
            final String source,
            final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
            final AdLoadStrategy strategy,
            final boolean ifNotUse
    ) {
        // Rejects a null slot before logging or building anything, reporting through the listener
        // only when one is given.
        if (unionAdSlot == null) {
            if (listener != null) {
                listener.onError(-1, "请求Liquid激励视频广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid激励视频广告 " + "unionAdSlot = null");
            return;
        }
        // Unlike the other two loaders, this makes a single request whatever the ad count, which
        // is only logged.
        BLogger.d("UAD_LOG", "请求Liquid激励视频广告 " + "adCount = " + unionAdSlot.getAdCount());

        // Orientation is set through the builder here, and the remaining reward fields are set on
        // the built slot below.
        LiquidAdSlot liquidSlot = new LiquidAdSlot.Builder().setSlotId(unionAdSlot.getSlotId())
                .setOrientation(unionAdSlot.getOrientation())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo())
                .setPlugin(unionAdSlot.isPlugin())
                .build();
        liquidSlot.setCache_time(unionAdSlot.getCache_time());
        liquidSlot.setCpm(unionAdSlot.getCpm());
        liquidSlot.setRpm(unionAdSlot.getRpm());
        // The waterfall sort value is turned into a String by concatenating it with an empty
        // string.
        liquidSlot.setWf_sort(unionAdSlot.getWf_sort() + "");
        liquidSlot.setValid_time(unionAdSlot.getValid_time());
        liquidSlot.setWf_switch(unionAdSlot.getWf_switch());
        liquidSlot.setSource(source);
        liquidSlot.setIs_fs(unionAdSlot.getIs_fs());
        liquidSlot.setIs_force(unionAdSlot.isIs_force());
        liquidSlot.setUnitId(unionAdSlot.getUnitId());
        liquidSlot.setRty_cn(unionAdSlot.getRty_cn());
        liquidSlot.setStartFetchTime(unionAdSlot.getStartFetchTime());
        liquidSlot.setReq_count(unionAdSlot.getReq_count());

        // ifNotUse is passed on to the manager as well and, below, decides whether a delivered ad
        // is counted.
        AdTool.getAdTool().getAdxManager().loadRewardVideoAd(liquidSlot, new LiquidRewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onLoad(LiquidRewardVideoAd ration) {

                // A null result restarts the strategy with the same source only while the strategy
                // is not done; otherwise the listener gets the error.
                if (ration == null) {
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad(source);
                    } else if (listener != null) {
                        listener.onError(-1, "请求Liquid激励视频广告无返回数据");
                    }
                    Log.e("UAD_LOG", "请求Liquid激励视频广告无返回数据");
                    return;
                }

                // A non-empty backup list takes precedence over the single payload, which is only
                // checked when the list is null or empty.
                List<String> payloadList = ration.getAdxBackupList();
                String payload = ration.getPayload();

                BLogger.d("UAD_LOG", "choose payload=" + (payloadList == null ? 0 : payloadList.size()));
                // Whether or not the strategy is finished, a non-empty backup list ends this
                // callback without delivering an ad to the listener.
                if (payloadList != null && payloadList.size() != 0) {
                    if (strategy != null && !strategy.isDone()) {
                        AdInfo tempAppInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                        tempAppInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                        tempAppInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                        AdRequestHolder adRequest = new AdRequestHolder(ration, tempAppInfo);
                        // The strategy receives the backup list together with a holder for this
                        // result, and only then is told the load failed, in that order.
                        strategy.onRewardVideo(payloadList, adRequest);
                        strategy.onLoadFailed(ration.getExtraInfo());
                    } else if (listener != null) {
                        listener.onError(-1, "请求Liquid激励视频广告返回占位符3");
                    }
                    return;
                }

                // As in the other paths, an empty payload or "ownflow" means the ad is delivered
                // directly, and any other payload is handed to the strategy.
                if (!TextUtils.isEmpty(payload)) {
                    if (!"ownflow".equals(payload)) {
                        if (strategy != null && !strategy.isDone()) {
                            // Passes the payload and extra info only while the strategy is still
                            // running; a finished strategy leaves the listener to report the
                            // placeholder.
                            strategy.loadAd(payload, ration.getExtraInfo());
                        } else if (listener != null) {
                            listener.onError(-1, "请求Liquid激励视频广告返回占位符1");
                        }
                        BLogger.d("UAD_LOG", "请求Liquid激励视频广告返回占位符2");
                        return;
                    }
                }

                // Copies the slot's bidding and timing values into the AdInfo that travels with
                // the delivered ad.
                AdInfo tempAppInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                tempAppInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                tempAppInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                tempAppInfo.cpm = unionAdSlot.getCpm();
                tempAppInfo.rpm = unionAdSlot.getRpm();
                tempAppInfo.wfSwitch = unionAdSlot.getWf_switch();
                tempAppInfo.wfSort = unionAdSlot.getWf_sort();
                tempAppInfo.validTime = unionAdSlot.getValid_time();
                tempAppInfo.source = source;
                // Time measured from the slot's start fetch time to this callback, for example a
                // start of 1000 ms and a current time of 1450 ms give 450 ms.
                tempAppInfo.fetchCost = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();// 总耗时
                tempAppInfo.reqCount = unionAdSlot.getReq_count();
                tempAppInfo.rtyCount = unionAdSlot.getRty_cn();
                tempAppInfo.isForce = unionAdSlot.isIs_force();
                // Unlike the other fields, this one comes from the Liquid result rather than from
                // the slot.
                tempAppInfo.isApp = ration.isApp();

                // Wraps the result and its AdInfo; the same holder is also logged after delivery.
                AdRequestHolder adRequest = new AdRequestHolder(ration, tempAppInfo);
                if (listener != null) {
                    listener.onLoad(adRequest);
                    // The reward ad count is increased only when a listener received the ad and
                    // ifNotUse is false.
                    if (!ifNotUse) {
                        UnionRewardAdCountUtils.addRewardAdCount();
                    }
                }
                BLogger.d("UAD_LOG", "请求Liquid激励视频广告成功 " + adRequest.toString());

                // Released only on this successful path, and even when there is no listener;
                // failure paths leave the strategy running.
                if (strategy != null) {
                    strategy.release();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Same routing as a null result: retry through the strategy with the original
                // source while it is not done, else report the code and message.
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad(source);
                } else if (listener != null) {
                    listener.onError(code, message);
                }
                Log.e("UAD_LOG", "请求Liquid激励视频广告失败 " + code + " : " + message);
            }
        }, ifNotUse);
    }

}
