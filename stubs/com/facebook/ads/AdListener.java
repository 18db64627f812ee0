/* Stand-in for the Facebook Audience Network SDK, which can't be had here (see standin.StandInAd). */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
