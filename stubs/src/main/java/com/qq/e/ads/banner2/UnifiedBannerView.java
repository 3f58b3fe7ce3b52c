// Stand-in for GDT's UnifiedBannerView: a banner view that fills on the main looper after loadAD.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * A filled banner reports its exposure when it is attached to a window, a click when it is
 * clicked, and its close when it is detached again, unless it was destroyed.
 */
public class UnifiedBannerView extends FrameLayout {

    private final String unitId;
    private final UnifiedBannerADListener listener;
    private final int ecpm = GDTAdSdk.ecpm;
    private boolean loaded;
    private boolean exposed;

    /**
     * The last win and loss notices, kept so a caller can read them back. A notice sent as numbers
     * is kept under the keys of the map form: expectCostPrice, or winPrice, lossReason and adnId.
     */
    public Map<String, Object> winNotice;
    public Map<String, Object> lossNotice;

    public UnifiedBannerView(Activity activity, String unitId, UnifiedBannerADListener listener) {
        super(activity);
        this.unitId = unitId;
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exposed) {
                    UnifiedBannerView.this.listener.onADClicked();
                }
            }
        });
    }

    /**
     * The stand-in never refreshes by itself, whatever the interval.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onNoAD(new AdError(1, "no ad for an empty unit id"));
                    return;
                }
                loaded = true;
                listener.onADReceive();
                if (isAttachedToWindow()) {
                    expose();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        expose();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (exposed) {
            exposed = false;
            listener.onADClosed();
        }
    }

    private void expose() {
        if (loaded && !exposed) {
            exposed = true;
            listener.onADExposure();
        }
    }

    /**
     * Ends the banner: it tells of nothing more, not even a close when it leaves the window.
     */
    public void destroy() {
        loaded = false;
        exposed = false;
    }

    public int getECPM() {
        return ecpm;
    }

    public String getECPMLevel() {
        return String.valueOf(ecpm);
    }

    public void sendWinNotification(int price) {
        winNotice = new HashMap<>();
        winNotice.put("expectCostPrice", price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lossNotice = new HashMap<>();
        lossNotice.put("winPrice", price);
        lossNotice.put("lossReason", reason);
        lossNotice.put("adnId", adnId);
    }
}
