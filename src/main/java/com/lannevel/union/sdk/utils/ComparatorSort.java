package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.banner.AdInfo;

import java.util.Comparator;

/**
 * Orders cached ads by cpm, highest first; an ad without a readable cpm goes last.
 */
public class ComparatorSort implements Comparator<Object> {

    @Override
    public int compare(Object first, Object second) {
        return Double.compare(cpm(second), cpm(first));
    }

    private static double cpm(Object ad) {
        AdInfo info = AdInfo.fromUnionAd(ad);
        try {
            return Double.parseDouble(info.cpm);
        } catch (Exception e) {
            return Double.NEGATIVE_INFINITY;
        }
    }
}
