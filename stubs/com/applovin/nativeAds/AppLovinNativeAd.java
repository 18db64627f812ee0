/* Stand-in for the AppLovin SDK, which can't be had here (see standin.StandInAd). */
package com.applovin.nativeAds;

import standin.StandInAd;

/**
 * A native ad, made from the SDK key and its place in the batch.
 */
public class AppLovinNativeAd {
    private final String unit;

    public AppLovinNativeAd(String sdkKey, int number) {
        unit = sdkKey + "-" + number;
    }

    /**
     * The text and rating are fixed here; AppLovin gives each ad its own.
     */
    public String getTitle() {
        return "Applovin native ad";
    }

    public String getDescriptionText() {
        return "Ad " + unit;
    }

    public String getCtaText() {
        return "Open";
    }

    public String getIconUrl() {
        return StandInAd.url("applovin", unit, "icon.png");
    }

    public String getImageUrl() {
        return StandInAd.url("applovin", unit, "image.png");
    }

    public String getClickUrl() {
        return StandInAd.url("applovin", unit, "click");
    }

    /**
     * The stand-in counts impressions itself, so there is no tracking address to call.
     */
    public String getImpressionTrackingUrl() {
        return null;
    }

    public float getStarRating() {
        return 4.5f;
    }
}
