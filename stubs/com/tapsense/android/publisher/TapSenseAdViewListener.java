/* Stand-in for the TapSense SDK, which can't be had here (see standin.StandInAd). */
package com.tapsense.android.publisher;

public interface TapSenseAdViewListener {
    void onAdViewLoaded(TapSenseAdView view);

    void onAdViewFailedToLoad(TapSenseAdView view, TSErrorCode errorCode);

    void onAdViewExpanded(TapSenseAdView view);

    void onAdViewCollapsed(TapSenseAdView view);
}
