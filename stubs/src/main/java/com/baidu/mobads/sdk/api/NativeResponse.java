// Stand-in for Baidu's NativeResponse: one self-render feed ad.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A stand-in self-render ad is a landing-page ad whose title and description are its unit id; it
 * has no images (the URLs are null and the picture list is empty). The loader builds it as an
 * {@link XAdNativeResponse}.
 */
public class NativeResponse extends BaiduAd {

    private final String unitId;

    NativeResponse(String unitId) {
        this.unitId = unitId;
    }

    public String getTitle() {
        return unitId;
    }

    public String getDesc() {
        return unitId;
    }

    public String getImageUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getBaiduLogoUrl() {
        return null;
    }

    public List<String> getMultiPicUrls() {
        return new ArrayList<>();
    }

    /**
     * 1: a landing page (2 would be an app download).
     */
    public int getAdActionType() {
        return 1;
    }

    /**
     * The stand-in counts no impressions.
     */
    public void recordImpression(View view) {
    }

    /**
     * A click on a landing-page ad is always handled.
     */
    public boolean handleClick(View view) {
        return true;
    }

    public interface AdDislikeListener {

        void onDislikeClick();
    }
}
