// Stand-in for GDT's SplashAD: fetches on the main looper, and a show presents and dismisses it.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.GdtAdStandIn;
import com.qq.e.comm.util.AdError;

/**
 * Both fetch calls answer onADLoaded; a stand-in splash does not expire. A show of a valid ad adds
 * the splash view to the container (a click on it answers onADClicked) and answers, on the main
 * looper, onADPresent, onADExposure and onADDismissed; the ad is no longer valid once shown.
 */
public class SplashAD extends GdtAdStandIn {

    private final SplashADListener listener;

    public SplashAD(Activity activity, String unitId, SplashADListener listener, int fetchTimeout) {
        super(unitId);
        this.listener = listener;
    }

    public void fetchAdOnly() {
        load();
    }

    public void fetchFullScreenAdOnly() {
        load();
    }

    @Override
    protected void onNoAD(AdError error) {
        listener.onNoAD(error);
    }

    @Override
    protected void onFill() {
        listener.onADLoaded(Long.MAX_VALUE);
    }

    public void showAd(ViewGroup container) {
        if (!isValid()) {
            return;
        }
        View splashView = new FrameLayout(container.getContext());
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        present(() -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADDismissed();
        });
    }

    public void showFullScreenAd(ViewGroup container) {
        showAd(container);
    }
}
