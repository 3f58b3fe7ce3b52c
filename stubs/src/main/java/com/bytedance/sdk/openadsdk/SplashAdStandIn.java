// Stand-in only: the CSJ/TT ad SDK's splash ad behind CSJSplashAd.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/** A splash ad with one view; once shown it runs to its end at once. */
final class SplashAdStandIn extends TTStandInAd implements CSJSplashAd {

    /** closeType given to onSplashAdClose: the splash ran to its end. */
    static final int CLOSE_AT_END = 1;

    private View view;
    private SplashAdListener listener;

    SplashAdStandIn(Context context, AdSlot slot) {
        super(context, slot);
    }

    @Override
    public View getSplashView() {
        if (view == null) {
            view = newView();
            view.setOnClickListener(clicked -> {
                if (listener != null) {
                    listener.onSplashAdClick(this);
                }
            });
            showWhenAttached(view);
        }
        return view;
    }

    @Override
    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    void shown() {
        if (listener != null) {
            listener.onSplashAdShow(this);
            listener.onSplashAdClose(this, CLOSE_AT_END);
        }
    }
}
