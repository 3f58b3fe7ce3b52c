// Stand-in for the Kuaishou ad SDK's device-data switches com.kwad.sdk.api.KsCustomController.
package com.kwad.sdk.api;

import java.util.List;

/**
 * What the app lets the SDK read by itself, and the identifiers it hands over instead.
 */
public abstract class KsCustomController {

    public abstract boolean canReadLocation();

    public abstract boolean canUseMacAddress();

    public abstract boolean canUsePhoneState();

    public abstract boolean canUseNetworkState();

    public abstract boolean canUseOaid();

    public abstract String getImei();

    public abstract String getMacAddress();

    public abstract String getOaid();

    public abstract boolean canReadInstalledPackages();

    public abstract List<String> getInstalledPackages();

    public abstract String getAndroidId();
}
