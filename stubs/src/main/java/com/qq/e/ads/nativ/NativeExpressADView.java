// Stand-in for GDT's NativeExpressADView: an express feed view that reports to its loader's listener.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * render answers onRenderSuccess on the main looper. The view reports its exposure once, when it
 * is attached to a window after rendering, and a click when it is clicked. It has no close button,
 * so it never closes by itself.
 */
public class NativeExpressADView extends FrameLayout {

    private final NativeExpressAD.NativeExpressADListener listener;
    private final int ecpm = GDTAdSdk.ecpm;
    private boolean rendered;
    private boolean exposed;
    private boolean destroyed;

    /**
     * The last win and loss notices, kept so a caller can read them back. A notice sent as numbers
     * is kept under the keys of the map form: expectCostPrice, or winPrice, lossReason and adnId.
     */
    public Map<String, Object> winNotice;
    public Map<String, Object> lossNotice;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(size.width > 0 ? (int) (size.width * density) : size.width,
                size.height > 0 ? (int) (size.height * density) : size.height));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                rendered = true;
                listener.onRenderSuccess(NativeExpressADView.this);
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

    private void expose() {
        if (rendered && !exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isValid() {
        return !destroyed;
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
