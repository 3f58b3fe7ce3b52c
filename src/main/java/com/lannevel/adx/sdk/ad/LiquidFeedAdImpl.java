/*
 * Adapts one ADX bid to LiquidFeedAd. The content getters read the first asset of the bid's native
 * content and fall back to "" or mode 0 when the bid is not displayable. registerInteraction sends
 * clicks on the click view to AdBidHelper.handleClick with the current download listener. It
 * reports the exposure once the container is attached to a window, and the exposed flag keeps this
 * instance from reporting it twice.
 */
package com.lannevel.adx.sdk.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

import java.util.List;

/**
 * The feed ad built from one ADX bid.
 */
public final class LiquidFeedAdImpl implements LiquidFeedAd {
    private final AdItem.Bid bid;
    private LiquidFeedAd.DownloadListener downloadListener;
    /**
     * Set by the first expose call and never cleared.
     */
    private boolean exposed;

    public LiquidFeedAdImpl(AdItem.Bid bid) {
        this.bid = bid;
    }

    /**
     * The first asset, or null for a null bid or an empty asset list; each getter looks it up
     * again rather than caching it.
     */
    private AdItem.Bid.Admnative.Assets assets() {
        return AdBidHelper.isDisplayable(bid) ? bid.getAdmnative().getAssets().get(0) : null;
    }

    private String image(int index) {
        AdItem.Bid.Admnative.Assets assets = assets();
        List<String> images = assets != null ? assets.getImages() : null;
        // A missing list or a short one gives "": for a bid with one image, image(1) and image(2)
        // are both "".
        return images != null && images.size() > index ? images.get(index) : "";
    }

    @Override
    public int getType() {
        return bid.getAction();
    }

    @Override
    public String getTitle() {
        return assets() != null ? assets().getTitle() : "";
    }

    @Override
    public String getDescreption() {
        return assets() != null ? assets().getData() : "";
    }

    @Override
    public int getMode() {
        return assets() != null ? assets().getMode() : 0;
    }

    @Override
    public String getImageUrl() {
        return image(0);
    }

    @Override
    public String getimageUrl2() {
        return image(1);
    }

    @Override
    public String getImageUrl3() {
        return image(2);
    }

    /**
     * The ADX's "ad" logo.
     */
    @Override
    public Bitmap getLogo() {
        // Decodes a new bitmap from the bundled resource on each call.
        return BitmapFactory.decodeResource(AdTool.getAdTool().getContext().getResources(), R.mipmap.draw_video_ad_logo_icon);
    }

    /**
     * Reports the exposure once the container is on screen, and handles a click on the click view.
     */
    @Override
    public void registerInteraction(ViewGroup container, View clickView, final LiquidFeedAd.AdInteractionListener listener) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Area 0 is the main button, and a click view that is not a TextView goes in as
                // null. The download listener is read at click time, so one set after registration
                // still applies.
                AdBidHelper.handleClick(v instanceof TextView ? (TextView) v : null, bid, 0, downloadListener);
                if (listener != null) {
                    listener.onAdClick(v);
                }
            }
        });
        // Already attached: expose at once. Otherwise wait for the first attach, then remove the
        // listener so that later re-attaches do not expose again.
        if (container.isAttachedToWindow()) {
            expose(listener);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    expose(listener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void expose(LiquidFeedAd.AdInteractionListener listener) {
        // Guards repeat reports, for example when registerInteraction is called twice on an
        // attached container.
        if (exposed) {
            return;
        }
        exposed = true;
        LiquidAdTracker.show(bid);
        LiquidAdTracker.impress(bid);
        if (listener != null) {
            listener.onAdExposed();
        }
    }

    @Override
    public void setDownloadListener(LiquidFeedAd.DownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    public String getPayload() {
        return bid.getAdSystem();
    }

    @Override
    public String getUuid() {
        return bid.getUuid();
    }

    @Override
    public String getExtraInfo() {
        return bid.getExtraInfo();
    }
}
