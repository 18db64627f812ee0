/* Stand-in for the Avocarrot SDK, which can't be had here (see standin.StandInAd). */
package com.avocarrot.androidsdk;

import java.util.List;

public class AvocarrotCustomListener {
    public void onAdLoaded(List<CustomModel> ads) {
    }

    public void onAdError(AdError error) {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
