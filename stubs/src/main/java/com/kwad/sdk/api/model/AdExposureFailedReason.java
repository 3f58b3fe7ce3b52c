// Stand-in for the Kuaishou ad SDK's lost-bid report com.kwad.sdk.api.model.AdExposureFailedReason.
package com.kwad.sdk.api.model;

/** Why an ad was not shown: the price that won instead (in fen). */
public class AdExposureFailedReason {

    public int winEcpm;

    public AdExposureFailedReason() {
    }
}
