/* Stand-in for the TapSense SDK, which can't be had here (see standin.StandInAd). */
package com.tapsense.android.publisher;

public interface TapSenseVideoListener {
    void onInterstitialCompletedVideo(TapSenseInterstitial interstitial);

    void onInterstitialSkippedVideo(TapSenseInterstitial interstitial);
}
