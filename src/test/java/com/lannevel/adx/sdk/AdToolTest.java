/*
 * Checks what AdxManager's getters return once the settings are fetched from the ADX server and
 * what they return before any settings arrive. It also checks that ReportHandler events reach the
 * server's report path. The settings test and the report test both first wait in
 * initAndAwaitSettings until the fetched splash timeout of 4000 replaces the default of 3000.
 */
package com.lannevel.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdToolTest extends AdxServerBase {

    @Test
    public void gettersAnswerFromTheFetchedSettings() {
        initAndAwaitSettings();
        AdxManager manager = AdTool.getAdTool().getAdxManager();
        assertFalse(server.received("/adx/settings").isEmpty());
        assertEquals("tt-1001", manager.getAdUnitId(1001, "tt"));
        // A network with no unit configured for the slot gives an empty id rather than null.
        assertEquals("", manager.getAdUnitId(1001, "baidu"));
        assertEquals(1, manager.getSlotType(2001, "tt"));
        assertEquals(8.5, manager.getAvgCpm(1001), 0);
        assertEquals(3, manager.getLowestCpm(1001));
        assertEquals(1005, manager.getHighestSlotId());
        // The buffer holds only slots 1001 and 1003 of the configured ones, in that order.
        assertEquals(Arrays.asList(1001L, 1003L), manager.getSlotIdBuff());
        assertEquals(1, manager.getBsoListNew(1001).size());
        assertTrue(manager.wfIsBf("06"));
        assertFalse(manager.wfIsBf("02"));
        assertEquals(2, manager.getBiddingCacheSize());
        assertTrue(manager.isGetHighCpmReward());
        assertEquals(50.0, manager.getHmpc(), 0);
        // the waterfall comes highest cpm first
        List<String> order = new ArrayList<>();
        // The waterfall entries are read in the order getSoList returns them and compared by id.
        for (AdSetting.Data.As.Wf.So so : manager.getSoList(1001)) order.add(so.getId());
        assertEquals(Arrays.asList("tt", "gdt", "ks", "ssp", "noah", "smb", "op"), order);
    }

    @Test
    public void beforeSettingsArriveGettersAnswerDefaultsAndLoadsFail() {
        // nothing listens on port 1: the settings never arrive and the bid request fails
        AdTool.getAdTool().init(RuntimeEnvironment.getApplication(), "http://localhost:1", false);
        AdxManager manager = AdTool.getAdTool().getAdxManager();
        assertNotNull(manager);
        assertEquals("", manager.getAdUnitId(1001, "tt"));
        assertEquals(0, manager.getSlotType(1001, "tt"));
        assertEquals(0, manager.getAvgCpm(1001), 0);
        // Missing settings give -1 for slot ids, 0 for types and cpm, and Double.MAX_VALUE for
        // hmpc.
        assertEquals(-1, manager.getHighestSlotId());
        assertEquals(-1, manager.getBiddingSlotId());
        assertEquals(Collections.emptyList(), manager.getSlotIdBuff());
        assertTrue(manager.getBsoListNew(1001).isEmpty());
        assertEquals(Double.MAX_VALUE, manager.getHmpc(), 0);
        assertEquals(3000, manager.getSplashTimeout());
        assertTrue(manager.isLogoEnable());
        assertFalse(manager.isForbidPerm());

        final List<String> answers = new ArrayList<>();
        manager.loadFeedAd(new LiquidAdSlot.Builder().setSlotId(2001).build(), new LiquidFeedAd.FeedAdListener() {
            @Override
            public void onLoad(List<LiquidFeedAd> ads) {
                answers.add("load");
            }

            @Override
            public void onError(int code, String message) {
                answers.add("error " + code);
            }
        });
        await(() -> !answers.isEmpty());
        // Exactly one answer arrives, and it is an error.
        assertEquals(Collections.singletonList("error -1"), answers);
    }

    @Test
    public void reportsReachTheServer() {
        initAndAwaitSettings();
        Map<String, String> params = Collections.singletonMap("source", "gdt");
        ReportHandler.onEvent("ad_reward", params);
        ReportHandler.onCoreEvent("tt_sdk_init", null);
        // A normal event and a core event each produce one report. The core one carries
        // "core":true, and the params map's entries appear in the request.
        await(() -> reports("\"event\":\"ad_reward\"") == 1 && reports("tt_sdk_init") == 1);
        assertEquals(1, reports("\"source\":\"gdt\""));
        assertEquals(1, reports("\"core\":true"));
    }
}
