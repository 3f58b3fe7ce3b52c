// Stand-in for the Kuaishou ad SDK's draw video ad com.kwad.sdk.api.KsDrawAd.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/**
 * A draw (full-screen scroll) video ad with one view. Once the view is attached to a window the
 * listener hears, on the main looper, show, video start and video end; a click calls onAdClicked.
 */
public interface KsDrawAd {

    View getDrawView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
