package com.lannevel.adx.sdk.drawvideo;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

/**
 * Reveals the action button 3 seconds after the detail animation starts and selects it at 5
 * seconds. When the animation ends, it slides the detail panel in over 300 ms. Once the ad is
 * destroyed it does nothing.
 */
final class DrawVideoAnimListener implements Animator.AnimatorListener {
    final DrawVideoAd ad;

    DrawVideoAnimListener(DrawVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Both delays count from the animation start, not from each other.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ad.viewHolder == null) {
                    return;
                }
                ad.viewHolder.actionButton.setVisibility(View.VISIBLE);
            }
        }, 3000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ad.viewHolder == null) {
                    return;
                }
                ad.viewHolder.actionButton.setSelected(true);
            }
        }, 5000);

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (ad.viewHolder == null) {
            return;
        }
        ad.viewHolder.detailPanel.setVisibility(View.VISIBLE);
        ad.viewHolder.detailPanel.animate().translationX(0).setDuration(300).start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
