package com.lannevel.union.sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 10: the events of a load and a show reach the ADX report endpoint with the ad's slot, unit
 * and network.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends UnionTestBase {

    @Test
    public void aLoadAndAShowReachTheReportLog() {
        awaitRewardVideo("gdt", slot(1001, "97001")).showRewardVideoAd(activity);
        for (String event : new String[]{"ad_request", "ad_fill", "ad_show", "ad_reward", "ad_close"}) {
            await(event, () -> reports("\"event\":\"" + event + "\"", "\"unit_id\":\"97001\"", "\"slot_id\":\"1001\"",
                    "\"source\":\"gdt\"") > 0);
        }
    }
}
