// Stand-in for Baidu's ExpressResponse: one express feed ad and its view.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * render answers onAdRenderSuccess with the requested size on the main looper. The view reports
 * its exposure once, when it is attached to a window after rendering, and a click when it is
 * clicked; both forms of each callback are called (onAdExposed and onAdShow, onAdClick() and
 * onAdClick(View, String)). The view has no close, dislike, privacy or download buttons, so those
 * listeners are never called.
 */
public class ExpressResponse extends BaiduAd {

    private final View adView;
    private final int width;
    private final int height;
    private ExpressInteractionListener interactionListener;
    private boolean rendered;
    private boolean exposed;

    ExpressResponse(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        adView = new FrameLayout(context);
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                expose();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                    interactionListener.onAdClick(v, "");
                }
            }
        });
    }

    public boolean isAdAvailable() {
        return true;
    }

    public View getExpressAdView() {
        return adView;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                rendered = true;
                if (interactionListener != null) {
                    interactionListener.onAdRenderSuccess(adView, width, height);
                }
                if (adView.isAttachedToWindow()) {
                    expose();
                }
            }
        });
    }

    private void expose() {
        if (rendered && !exposed) {
            exposed = true;
            if (interactionListener != null) {
                interactionListener.onAdExposed();
                interactionListener.onAdShow(adView, "");
            }
        }
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        interactionListener = listener;
    }

    public void setAdCloseListener(ExpressAdCloseListener listener) {
    }

    public void setAdCloseListener(ExpressCloseListener listener) {
    }

    public void setAdPrivacyListener(ExpressAdPrivacyListener listener) {
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
    }

    public void setAdDownloadWindowListener(ExpressAdDownloadWindowListener listener) {
    }

    /**
     * The project implements two sets of these callbacks, so each is a no-op by default.
     */
    public interface ExpressInteractionListener {

        default void onAdClick(View view, String info) {
        }

        default void onAdShow(View view, String info) {
        }

        default void onAdFail(String error) {
        }

        default void onDownloadAppConfirmDialogLinstener() {
        }

        default void onDownloadAppFinished() {
        }

        default void onDownloadAppStarted() {
        }

        default void onAdClick() {
        }

        default void onAdExposed() {
        }

        default void onAdUnionClick() {
        }

        default void onAdRenderFail(View view, String msg, int code) {
        }

        default void onAdRenderSuccess(View view, float width, float height) {
        }
    }

    /**
     * The project implements two sets of these callbacks, so each is a no-op by default.
     */
    public interface ExpressDislikeListener {

        default void onDislikeSelected(int index) {
        }

        default void onDislikeItemClick(String reason) {
        }

        default void onDislikeWindowShow() {
        }

        default void onDislikeWindowClose() {
        }
    }

    public interface ExpressAdCloseListener {

        void onAdClose();
    }

    public interface ExpressCloseListener {

        void onAdClose(ExpressResponse response);
    }

    public interface ExpressAdPrivacyListener {

        void onPrivacyShow(String url);

        void onPrivacyClose(String url);
    }

    public interface ExpressAdDownloadWindowListener {

        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();

        void onADFunctionClick();
    }
}
