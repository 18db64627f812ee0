/* Stand-in for the MoPub SDK, which can't be had here (see standin.StandInAd). */
package com.mopub.nativeads;

import standin.StandInAd;

/**
 * The assets of a MoPub native ad, made from the ad unit.
 */
public abstract class BaseNativeAd {
    final String adUnitId;

    BaseNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getTitle() {
        return "MoPub native ad";
    }

    public String getText() {
        return "Ad unit " + adUnitId;
    }

    public String getIconImageUrl() {
        return StandInAd.url("mopub", adUnitId, "icon.png");
    }

    public String getMainImageUrl() {
        return StandInAd.url("mopub", adUnitId, "main.png");
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getClickDestinationUrl() {
        return StandInAd.url("mopub", adUnitId, "landing");
    }
}
