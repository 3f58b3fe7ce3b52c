package com.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.BaseApplication;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adload.UnionAdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.AdxRoutes;
import standin.StandInServer;

/**
 * The start: Robolectric is the host. It launches the app (the manifest's application) and does the game's part.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        System.out.println("app started: " + BaseApplication.getContext().getPackageName());
        StandInServer server = AdxRoutes.addTo(new StandInServer()).start(18443, 18080);
        try {
            // The game starts the ad SDK with the ADX endpoint and its networks' app ids.
            Map<String, String> appIds = new HashMap<>();
            appIds.put(AdUnionTool.GDT, "1110001");
            appIds.put(AdUnionTool.TT, "5000001");
            appIds.put(AdUnionTool.KS, "600001");
            appIds.put(AdUnionTool.SSP, "b7000001");
            appIds.put(AdUnionTool.SIGMOB, "8000001&sigmob-key");
            appIds.put(AdUnionTool.NOAH, "noah-9000001");
            appIds.put(AdUnionTool.OPPO, "30000001");
            appIds.put(AdUnionTool.APP_LOG, "mea-1");
            AdUnionTool.getAdTool().init((Application) BaseApplication.getContext(), "http://localhost:18080", true,
                    appIds, null);

            // Then asks for a reward video of slot 1001 through the ADX.
            final String[] answer = {null};
            UnionAdLoader.loadRewardVideoAd2(new UnionAdSlot(1001, ""), "adx",
                    new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                        @Override
                        public void onLoad(UnionRewardVideoAd ad) {
                            answer[0] = "reward video loaded: slot " + ad.getAdInfo().slotId + ", cpm "
                                    + ad.getCpm() + ", valid " + ad.isValid();
                        }

                        @Override
                        public void onError(int code, String message) {
                            answer[0] = "reward video error " + code + ": " + message;
                        }
                    }, null, false);
            for (long end = System.currentTimeMillis() + 10000; answer[0] == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println(answer[0] == null ? "reward video: no answer" : answer[0]);
        } finally {
            server.stop();
        }
    }
}
