package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 0: the one init fetches the ADX settings and starts every network whose app id it was
 * given, each reporting its start; the current activity is tracked. (Its own graphics mode gives
 * it a sandbox of its own, where no network was started before.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class StartTest extends UnionTestBase {

    @Test
    public void initFetchesTheSettingsAndStartsEveryNetwork() {
        assertFalse(server.received("/adx/settings").isEmpty());
        assertEquals("tt-1001", AdTool.getAdTool().getAdxManager().getAdUnitId(1001, "tt"));
        assertEquals("600001", AdUnionTool.getAdTool().getAppId(AdUnionTool.KS));
        for (String source : new String[]{"gdt", "tt", "ks", "ssp", "smb", "noah", "op", "mea"}) {
            await(source, () -> reports("sdk_init", "\"source\":\"" + source + "\"", "\"status\":\"1\"") > 0);
        }
        assertSame(activity, UnionActivityUtils.getInstance().getCurrentActivity());
    }
}
