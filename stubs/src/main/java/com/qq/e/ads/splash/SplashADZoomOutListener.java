// Stand-in for GDT's SplashADZoomOutListener; the stand-in splash never zooms out.
package com.qq.e.ads.splash;

public interface SplashADZoomOutListener extends SplashADListener {

    void onZoomOutPlayFinish();

    boolean isSupportZoomOut();

    void onZoomOut();
}
