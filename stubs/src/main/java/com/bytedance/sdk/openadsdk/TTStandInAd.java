// Stand-in only (no such type in the CSJ/TT ad SDK): the common part of the ads the TT stand-in fills.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad filled for one AdSlot, priced with TTAdSdk.price when it was filled. The bidding calls made
 * on it are kept in the public fields (null until made), so a caller can read them back: cast the
 * TT ad to this type.
 */
public abstract class TTStandInAd {

    /** What getInteractionType answers: opens a page on click (not TTAdConstant.INTERACTION_TYPE_DOWNLOAD). */
    static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    /** The request this ad was filled for. */
    public final AdSlot slot;
    /** Price in fen this ad was filled with. */
    public final int fillPrice;
    /** Auction price given to win. */
    public Double winPrice;
    /** Price given to setPrice. */
    public Double settledPrice;
    /** Price, reason and winning bidder given to loss. */
    public Double lossPrice;
    public String lossReason;
    public String lossWinBidder;

    /** Context the ad's views are made on. */
    final Context context;
    private boolean shown;

    TTStandInAd(Context context, AdSlot slot) {
        this.context = context != null ? context : TTAdSdk.context;
        this.slot = slot;
        this.fillPrice = TTAdSdk.price;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("price", fillPrice);
        return extraInfo;
    }

    public void win(Double auctionPrice) {
        winPrice = auctionPrice;
    }

    public void loss(Double price, String reason, String winBidder) {
        lossPrice = price;
        lossReason = reason;
        lossWinBidder = winBidder;
    }

    public void setPrice(Double price) {
        settledPrice = price;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    /** The stand-in's ads download nothing, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** A plain view for this ad. */
    FrameLayout newView() {
        return new FrameLayout(context);
    }

    /**
     * Calls {@link #shown()} on the main looper once the view is attached to a window (soon, if it
     * already is). An ad is shown once.
     */
    void showWhenAttached(View view) {
        if (view.isAttachedToWindow()) {
            TTAdSdk.post(this::showOnce);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View attached) {
                TTAdSdk.post(TTStandInAd.this::showOnce);
            }

            @Override
            public void onViewDetachedFromWindow(View detached) {
            }
        });
    }

    private void showOnce() {
        if (!shown) {
            shown = true;
            shown();
        }
    }

    /** Tells the listeners the ad was shown; the ads with a view override it. */
    void shown() {
    }
}
