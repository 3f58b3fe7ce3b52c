// Stand-in for the Noah ad SDK's native (feed) ad (com.noah.api.NativeAd): fills from the slot key, renders a plain view.
package com.noah.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One feed ad. getAd answers on the main looper after it returns: an empty slot key gets
 * onAdError, any other gets onAdLoaded with one ad at the price {@link NoahSdk#price}, or with a
 * list of {@link NoahSdk#feedCount} ads when that is more than one. Its view
 * reports the show when first attached to a window, a click on it as a click on the ad, and a
 * click on its close corner as the close. Bidding notices are kept in the notice fields.
 */
public final class NativeAd {

    private final AdListener listener;
    private final double price;
    private FrameLayout adView;
    private boolean shown;

    /**
     * The price sent with the last win notice, or null.
     */
    public Integer winPrice;

    /**
     * The price sent with the last loss notice, or null.
     */
    public Integer lossPrice;
    public int lossReason;

    private NativeAd(AdListener listener) {
        this.listener = listener;
        this.price = NoahSdk.price;
    }

    public static void getAd(Context context, final String slotKey, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotKey)) {
                listener.onAdError(new AdError(1001, "no ad for an empty slot key"));
                return;
            }
            if (NoahSdk.feedCount > 1) {
                List<NativeAd> ads = new ArrayList<>();
                for (int i = 0; i < NoahSdk.feedCount; i++) {
                    ads.add(new NativeAd(listener));
                }
                listener.onAdLoaded(ads);
                return;
            }
            listener.onAdLoaded(new NativeAd(listener));
        });
    }

    public double getPrice() {
        return price;
    }

    public boolean isValid() {
        return true;
    }

    /**
     * The ad's view, made on the first call and the same on later ones.
     */
    public View getView(Context context) {
        if (adView == null) {
            adView = new FrameLayout(context);
            adView.setOnClickListener(view -> listener.onAdClicked(this));
            View closeView = new View(context);
            closeView.setOnClickListener(view -> listener.onAdClosed(this));
            adView.addView(closeView, new FrameLayout.LayoutParams(48, 48, Gravity.TOP | Gravity.END));
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    if (!shown) {
                        shown = true;
                        listener.onAdShown(NativeAd.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
        }
        return adView;
    }

    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void sendLossNotification(int price, int reason) {
        lossPrice = price;
        lossReason = reason;
    }

    /**
     * Load and show events of feed ads.
     */
    public interface AdListener {

        void onAdLoaded(NativeAd ad);

        void onAdLoaded(List<NativeAd> ads);

        void onAdError(AdError error);

        void onAdShown(NativeAd ad);

        void onAdClicked(NativeAd ad);

        void onAdEvent(NativeAd ad, int event, Object data);

        void onDownloadStatusChanged(NativeAd ad, int status);

        void onAdClosed(NativeAd ad);
    }
}
