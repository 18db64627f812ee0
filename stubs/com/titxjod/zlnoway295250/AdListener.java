/* Stand-in for the AirPush SDK, which can't be had here (see standin.StandInAd). */
package com.titxjod.zlnoway295250;

public interface AdListener {
    enum ErrorType {
        APP_ID_NOT_SET, NO_AD
    }

    void onError(ErrorType errorType, String message);

    void onAdLoading();

    void onAdCached(AdConfig.AdType adType);

    void onAdLoaded();

    void onAdExpanded();

    void onAdClicked();

    void onAdClosed();
}
