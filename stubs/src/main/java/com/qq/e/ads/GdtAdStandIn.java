// Stand-in code that GDT's splash, interstitial and reward video ads share: the fill, the one show and the bidding notices.
package com.qq.e.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad of a unit. A load answers on the main looper: an empty unit id gets no ad, any other
 * fills at the price {@link GDTAdSdk#ecpm}. The ad is valid once filled and until shown.
 */
public abstract class GdtAdStandIn {

    private final String unitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int ecpm = GDTAdSdk.ecpm;
    private boolean loaded;
    private boolean shown;

    /**
     * The last win and loss notices, kept so a caller can read them back. A notice sent as numbers
     * is kept under the keys of the map form: expectCostPrice, or winPrice, lossReason and adnId.
     */
    public Map<String, Object> winNotice;
    public Map<String, Object> lossNotice;

    protected GdtAdStandIn(String unitId) {
        this.unitId = unitId;
    }

    /** Tells the listener that there is no ad. */
    protected abstract void onNoAD(AdError error);

    /** Tells the listener of the fill. */
    protected abstract void onFill();

    protected void load() {
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                onNoAD(new AdError(1, "no ad for an empty unit id"));
                return;
            }
            loaded = true;
            onFill();
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    /** Marks the ad shown and tells the listener of the show, on the main looper. */
    protected void present(Runnable tellListener) {
        mainHandler.post(() -> {
            shown = true;
            tellListener.run();
        });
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

    public void sendWinNotification(Map<String, Object> ext) {
        winNotice = ext;
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lossNotice = new HashMap<>();
        lossNotice.put("winPrice", price);
        lossNotice.put("lossReason", reason);
        lossNotice.put("adnId", adnId);
    }

    public void sendLossNotification(Map<String, Object> ext) {
        lossNotice = ext;
    }
}
