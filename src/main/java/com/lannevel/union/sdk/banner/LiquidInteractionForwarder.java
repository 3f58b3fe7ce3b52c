/*
 * Forwards click, show, skip and time-over events from the Liquid splash unchanged to the caller's
 * listener, dropping each one when that listener is null; unlike the CSJ path, nothing is
 * reported.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;

import com.lannevel.adx.sdk.LiquidSplashAd;

final class LiquidInteractionForwarder implements LiquidSplashAd.InteractionListener {
    final UnionSplashAdImpl splashAd;

    final com.lannevel.union.sdk.UnionSplashAd.InteractionListener listener;

    LiquidInteractionForwarder(UnionSplashAdImpl splashAd, com.lannevel.union.sdk.UnionSplashAd.InteractionListener listener) {
        this.splashAd = splashAd;
        this.listener = listener;
    }

    @Override
    public void onAdClick(final View view) {
        // The listener is fixed at construction, so a later setInteractionListener on the splash
        // does not reach an ad already rendered.
        if (listener != null) {
            listener.onAdClick(view);
        }
    }

    @Override
    public void onAdShow(final View view) {
        if (listener != null) {
            listener.onAdShow(view);
        }
    }

    @Override
    public void onAdSkip() {
        if (listener != null) {
            listener.onAdSkip();
        }
    }

    @Override
    public void onAdTimeOver() {
        if (listener != null) {
            listener.onAdTimeOver();
        }
    }
}
