// Stand-in for the Sigmob ad SDK's init options (com.sigmob.windad.WindAdOptions).
package com.sigmob.windad;

/**
 * App id, app key and the app's privacy controller, handed to {@link WindAds#init}.
 */
public final class WindAdOptions {

    public final String appId;
    public final String appKey;
    public WindCustomController customController;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setCustomController(WindCustomController customController) {
        this.customController = customController;
    }
}
