package com.lannevel.adx.sdk.ad;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

/**
 * Checks ADX bids and carries out a click on an ADX ad.
 */
public final class AdBidHelper {
    private static final String TAG = "ADX_LOG";

    private AdBidHelper() {
    }

    /**
     * A bid is usable when it has its native content with at least one asset.
     */
    public static boolean isValid(AdItem.Bid bid) {
        return bid.getAdmnative() != null && bid.getAdmnative().getAssets() != null
                && !bid.getAdmnative().getAssets().isEmpty();
    }

    /**
     * The same as isValid, and false for null.
     */
    public static boolean isDisplayable(AdItem.Bid bid) {
        return bid != null && isValid(bid);
    }

    /**
     * Reports the click, then by the bid's action downloads the app (3/4/5), opens its deeplink
     * (9 add, 10/12 follow, 11 chat; the landing page when it has none) or opens its landing page.
     *
     * @param clickArea 0 the main button, 1 the detail card's button
     */
    public static void handleClick(TextView clickedView, AdItem.Bid bid, int clickArea, LiquidAdDownloadListener listener) {
        if (bid == null) {
            return;
        }
        LiquidAdTracker.click(bid, clickArea);
        Context context = AdTool.getAdTool().getContext();
        try {
            switch (bid.getAction()) {
                case 3:
                case 4:
                case 5:
                    DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(new DownloadManager.Request(Uri.parse(bid.getDownloadUrl()))
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
                    if (listener != null) {
                        listener.onDownloadStart();
                    }
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                    open(context, !TextUtils.isEmpty(bid.getDeeplink()) ? bid.getDeeplink() : bid.getLandingUrl());
                    break;
                default:
                    open(context, bid.getLandingUrl());
                    break;
            }
        } catch (RuntimeException e) {
            BLogger.e(TAG, "adx click not carried out: " + e, true);
            if (listener != null && bid.getAction() >= 3 && bid.getAction() <= 5) {
                listener.onDownloadFailed();
            }
        }
    }

    private static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
