/* Stand-in for the Amazon Mobile Ads SDK, which can't be had here (see standin.StandInAd). */
package com.amazon.device.ads;

import standin.StandInAd;

public final class AdRegistration {
    private static String appKey;

    private AdRegistration() {
    }

    public static void setAppKey(String appKey) {
        AdRegistration.appKey = appKey;
    }

    static boolean hasAppKey() {
        return StandInAd.hasId(appKey);
    }

    static String appKey() {
        return appKey;
    }
}
