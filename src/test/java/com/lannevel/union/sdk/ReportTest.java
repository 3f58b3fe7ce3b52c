package com.lannevel.union.sdk;

import com.lannevel.union.sdk.banner.AdRequestConfig;
import com.lannevel.union.sdk.report.AdEventReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 10: the events of a load and a show reach the ADX report endpoint with the ad's slot, unit
 * and network; a report without an ad still goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends UnionTestBase {

    @Test
    public void aLoadAndAShowReachTheReportLog() {
        final UnionRewardVideoAd[] loaded = {null};
        RewardVideoTest.load("gdt", slot(1001, "97001"), AdRequestConfig.create(false, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                loaded[0] = ad;
            }

            @Override
            public void onError(int code, String message) {
            }
        }, null, null, "06"));
        await(() -> loaded[0] != null);
        loaded[0].showRewardVideoAd(activity);
        for (String event : new String[]{"ad_request", "ad_fill", "ad_show", "ad_reward", "ad_close"}) {
            await(event, () -> reports("\"event\":\"" + event + "\"", "\"unit_id\":\"97001\"", "\"slot_id\":\"1001\"",
                    "\"source\":\"gdt\"") > 0);
        }
    }

    @Test
    public void aReportWithoutAnAdStillGoesOut() {
        AdEventReporter.reportShowFail(null, "adx");
        await(() -> reports("\"event\":\"ad_no_show\"", "\"source\":\"adx\"") > 0);
    }
}
