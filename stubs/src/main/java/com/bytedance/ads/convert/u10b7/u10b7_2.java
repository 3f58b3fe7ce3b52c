// Stand-in for the CSJ/TT conversion library's OAID provider com.bytedance.ads.convert.u10b7.u10b7_2 (names kept as the library has them).
package com.bytedance.ads.convert.u10b7;

/** The app gives the OAID through it. */
public interface u10b7_2 {

    /** The OAID. */
    String ল();
}
