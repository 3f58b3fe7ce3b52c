/*
 * Shows a full-screen ad from one of several networks in a full-screen Dialog over the activity,
 * and turns the dialog's end into close, play-time and reward reports. Both show methods build a
 * FrameLayout container and a dialog, store an AdRenderListener on the ad, and show the dialog
 * through show, which first dismisses any earlier one so only the newest is kept in the static
 * feedDialog. They then wire the first non-null network ad and start it. For feed ads the view is
 * added when the render succeeds, a failed render dismisses the dialog, and any dismissal runs
 * onFeedClosed.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adload.SigmobAdLoader;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.BaiduDislikeListener;
import com.lannevel.union.sdk.banner.BaiduDownloadWindowListener;
import com.lannevel.union.sdk.banner.BaiduFeedCloseListener;
import com.lannevel.union.sdk.banner.BaiduFeedInteractionListener;
import com.lannevel.union.sdk.banner.FeedDislikeListener;
import com.lannevel.union.sdk.banner.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.banner.KsFeedInteractionListener;
import com.lannevel.union.sdk.banner.KsFeedRenderListener;
import com.lannevel.union.sdk.banner.KsSplashInteractionListener;
import com.lannevel.union.sdk.banner.TtFeedDownloadListener;
import com.lannevel.union.sdk.banner.TtFeedInteractionListener;
import com.lannevel.union.sdk.banner.TtSplashAdListener;
import com.lannevel.union.sdk.banner.TtSplashDownloadListener;
import com.lannevel.union.sdk.bidding.AdCacheStore;
import com.lannevel.union.sdk.bidding.AdPreloader;
import com.lannevel.union.sdk.bidding.AdRewardChecker;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * Shows a feed or splash ad full screen, in a dialog over the game, as a full-screen video.
 */
public final class FeedDialogUtils {
    /** The dialog shown now, if any. */
    private static Dialog feedDialog;

    /**
     * How the ad's render ends: on success its view goes into the dialog; a failure (or the end of
     * a splash, which the splash listeners report the same way) closes the dialog.
     */
    public interface AdRenderListener {
        void onRenderSuccess();

        void onRenderFail(String reason);
    }

    /**
     * Shows an express feed ad full screen. The feed listeners report show and click; the close
     * of the dialog reports the close, the play time and the reward.
     */
    public static void showFeedDialog(final Activity activity, final FullScreenVideoAdImpl ad,
            final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener) {
        final FrameLayout container = new FrameLayout(activity);
        final Dialog dialog = createDialog(activity, container);
        AdRenderListener renderListener = new AdRenderListener() {
            @Override
            public void onRenderSuccess() {
                // The view comes from feedView, which checks the networks in the same order as the
                // wiring below. The parent check stops a second success callback from adding the
                // view twice, which addView would reject with an exception.
                View view = feedView(activity, ad);
                if (view != null && view.getParent() == null) {
                    container.addView(view);
                }
            }

            @Override
            public void onRenderFail(String reason) {
                BLogger.d("UAD_LOG", "feed dialog render fail:" + reason);
                // Dismissal fires the dismiss listener set below, so a failed render still reports
                // the close and the reward through onFeedClosed.
                dialog.dismiss();
            }
        };
        // The GDT branch below passes no listener to render, so for that network this field is how
        // a render result can come back.
        ad.renderListener = renderListener;
        // Back press (the dialog is cancelable), a failed render, dismissFeedDialog and a newer
        // dialog replacing this one all end in onFeedClosed, where feed ads report their close and
        // reward.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onFeedClosed(ad, listener);
            }
        });
        // Shown before render starts, so the render callbacks have a dialog to fill or dismiss.
        show(activity, dialog);
        // Only the first non-null network ad is wired and rendered. If none is set, the dialog
        // stays up empty until the user backs out.
        if (ad.ttFeedAd != null) {
            ad.ttFeedAd.setExpressInteractionListener(new TtFeedInteractionListener(ad, listener, renderListener));
            ad.ttFeedAd.setDislikeCallback(activity, new FeedDislikeListener(ad));
            // The download listener is attached only when the ad's interaction type is an app
            // download.
            if (ad.ttFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ad.ttFeedAd.setDownloadListener(new TtFeedDownloadListener(ad));
            }
            ad.ttFeedAd.render();
        } else if (ad.ksFeedAd != null) {
            ad.ksFeedAd.setAdInteractionListener(new KsFeedInteractionListener(ad, listener));
            // KS reports its render result through a separate render listener, which wraps
            // renderListener.
            ad.ksFeedAd.render(activity, new KsFeedRenderListener(ad, renderListener));
        } else if (ad.sspFeedAd != null) {
            ad.sspFeedAd.setInteractionListener(new BaiduFeedInteractionListener(ad, listener, renderListener));
            ad.sspFeedAd.setAdCloseListener(new BaiduFeedCloseListener(ad));
            ad.sspFeedAd.setAdDislikeListener(new BaiduDislikeListener(ad));
            ad.sspFeedAd.setAdDownloadWindowListener(new BaiduDownloadWindowListener(ad));
            ad.sspFeedAd.render();
        } else if (ad.gdtFeedAd != null) {
            ad.gdtFeedAd.render();
        }
    }

    /**
     * Shows a splash ad full screen. The splash listeners report show, close and reward, then end
     * the render, which closes the dialog.
     */
    public static void showSplashFullDialog(Activity activity, FullScreenVideoAdImpl ad,
            UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener) {
        // No dismiss listener is set on this dialog, so a back press closes it without the reports
        // that onFeedClosed makes for feeds.
        FrameLayout container = new FrameLayout(activity);
        final Dialog dialog = createDialog(activity, container);
        AdRenderListener renderListener = new AdRenderListener() {
            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail(String reason) {
                // Splash listeners call this when the splash ends as well as on failure, so the
                // log says "end".
                BLogger.d("UAD_LOG", "splash dialog end:" + reason);
                dialog.dismiss();
            }
        };
        ad.renderListener = renderListener;
        show(activity, dialog);
        if (ad.ttSplashAd != null) {
            ad.ttSplashAd.setSplashAdListener(new TtSplashAdListener(ad, listener, renderListener));
            ad.ttSplashAd.setDownloadListener(new TtSplashDownloadListener(ad));
            // TT and KS views are added to the container here; the other three networks are handed
            // the container and draw into it themselves.
            container.addView(ad.ttSplashAd.getSplashView());
        } else if (ad.ksSplashAd != null) {
            container.addView(ad.ksSplashAd.getView(activity, new KsSplashInteractionListener(ad, renderListener)));
        } else if (ad.gdtSplashAd != null) {
            ad.gdtSplashAd.showFullScreenAd(container);
        } else if (ad.sspSplashAd != null) {
            ad.sspSplashAd.show(container);
        } else if (ad.smbSplashAd != null) {
            SigmobAdLoader.showSplashAd(ad.smbSplashAd, container);
        }
    }

    /**
     * Does nothing when no dialog is kept or it is already closed. A dismissal here runs that
     * dialog's dismiss listener, so a feed dialog still reports its close.
     */
    public static void dismissFeedDialog() {
        Dialog dialog = feedDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The end of a reward play: the "watch again" play is over, and the game hears the close.
     */
    public static void showAgainDialog(UnionRewardVideoAd.RewardAdInteractionListener listener, AdInfo info) {
        // The flag is cleared before the game hears the close, so code the game runs in onAdClose
        // already sees it cleared.
        AdCacheStore.isRewardAgain = false;
        if (listener != null) {
            listener.onAdClose();
        }
    }

    /**
     * Full-screen black theme with no title bar; the container fills the window. Cancelable, so
     * the back key dismisses the dialog and fires its dismiss listener.
     */
    private static Dialog createDialog(Activity activity, FrameLayout container) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(true);
        return dialog;
    }

    private static void show(Activity activity, Dialog dialog) {
        // Dismissing the previous dialog first keeps one dialog up at a time, and that dialog's
        // own dismiss listener still reports its ad's close.
        dismissFeedDialog();
        feedDialog = dialog;
        // Showing a dialog on a finishing activity can fail with a window token error, so in that
        // case the dialog is kept but not shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * For GDT the ad object itself is the view, so the result is null when no network ad is set.
     */
    private static View feedView(Activity activity, FullScreenVideoAdImpl ad) {
        if (ad.ttFeedAd != null) {
            return ad.ttFeedAd.getExpressAdView();
        } else if (ad.ksFeedAd != null) {
            return ad.ksFeedAd.getFeedView(activity);
        } else if (ad.sspFeedAd != null) {
            return ad.sspFeedAd.getExpressAdView();
        }
        return ad.gdtFeedAd;
    }

    /**
     * The feed listeners report no close: the dialog's close reports it, with the play time and
     * the reward that time earns.
     */
    private static void onFeedClosed(FullScreenVideoAdImpl ad,
            UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener) {
        // Clears the kept dialog only once it is closed, so a newer dialog shown in the meantime
        // keeps its reference.
        if (feedDialog != null && !feedDialog.isShowing()) {
            feedDialog = null;
        }
        AdInfo info = ad.getAdInfo();
        // A showTime of 0 or less means the show was never recorded, so the play time is 0. With
        // showTime 10000 and a current time of 25000 the play time is 15000 ms.
        long playTime = ad.showTime > 0 ? System.currentTimeMillis() - ad.showTime : 0;
        AdEventReporter.reportPlayDuration(info, playTime);
        AdEventReporter.reportClose(info);
        // AdRewardChecker decides from the info and the play time whether a reward was earned; the
        // reward is reported only when it was.
        boolean reward = AdRewardChecker.checkReward(info, playTime);
        if (reward) {
            AdEventReporter.reportReward(info);
        }
        if (listener != null) {
            // The reward verdict reaches the game before the close, with 0 and an empty string as
            // the remaining arguments.
            listener.onRewardVerify(reward, 0, "");
            listener.onAdClose();
        }
        // Preloading comes last, after every report and both of the game's callbacks.
        AdPreloader.preload(info);
    }
}
