/* Stand-in for the Avocarrot SDK, which can't be had here (see standin.StandInAd). */
package com.avocarrot.androidsdk;

public class AvocarrotInterstitialListener {
    public void onAdLoaded() {
    }

    public void onAdError(AdError error) {
    }

    public void onAdClicked() {
    }

    public void onAdDisplayed() {
    }

    public void onAdDismissed() {
    }
}
