// Stand-in for GDT's NativeUnifiedAD: loads self-render ads on the main looper.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * A load fills with as many ads as asked for (at least one).
 */
public class NativeUnifiedAD {

    private final String unitId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Activity activity, String unitId, NativeADUnifiedListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onNoAD(new AdError(1, "no ad for an empty unit id"));
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    ads.add(new NativeUnifiedADData(unitId));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
