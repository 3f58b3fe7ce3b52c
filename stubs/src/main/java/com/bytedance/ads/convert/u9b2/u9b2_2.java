// Stand-in for the CSJ/TT conversion library's start settings com.bytedance.ads.convert.u9b2.u9b2_2 (names kept as the library has them).
package com.bytedance.ads.convert.u9b2;

import com.bytedance.ads.convert.u10b7.u10b7_2;

/**
 * Settings the conversion library is started with. The stand-in keeps the debug switch and the
 * OAID provider; the two other switches are taken and not used.
 */
public class u9b2_2 {

    /** The debug switch given to ল(boolean). */
    public boolean debug;
    /** Gives the OAID when asked. */
    public u10b7_2 oaidProvider;

    public void ল(boolean debug) {
        this.debug = debug;
    }

    public void Ⴗ(boolean enabled) {
    }

    public void ጻ(boolean enabled) {
    }

    public void ল(u10b7_2 oaidProvider) {
        this.oaidProvider = oaidProvider;
    }
}
