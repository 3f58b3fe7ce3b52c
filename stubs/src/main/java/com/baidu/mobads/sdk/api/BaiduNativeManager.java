// Stand-in for Baidu's BaiduNativeManager: loads one self-render or express feed ad on the main looper.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each load fills with one ad, or answers onNoAd for an empty unit id.
 */
public class BaiduNativeManager {

    private final Context context;
    private final String unitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaiduNativeManager(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    /**
     * Unlike the Baidu SDK, which fetches ads from its servers, this stub makes no request and
     * ignores the parameters: a non-empty unit id always gets one generated ad.
     */
    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onNoAd(1, "no ad for an empty unit id", null);
                    return;
                }
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new XAdNativeResponse(unitId));
                listener.onNativeLoad(ads);
            }
        });
    }

    /**
     * The ad takes its size from the parameters' width and height, so the parameters must not be
     * null here.
     */
    public void loadExpressAd(final RequestParameters parameters, final ExpressAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onNoAd(1, "no ad for an empty unit id", null);
                    return;
                }
                List<ExpressResponse> ads = new ArrayList<>();
                ads.add(new ExpressResponse(context, parameters.width, parameters.height));
                listener.onNativeLoad(ads);
            }
        });
    }

    public interface FeedAdListener {

        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String msg, NativeResponse response);

        void onNoAd(int code, String msg, NativeResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface ExpressAdListener {

        void onNativeLoad(List<ExpressResponse> list);

        void onNativeFail(int code, String msg, ExpressResponse response);

        void onNoAd(int code, String msg, ExpressResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
