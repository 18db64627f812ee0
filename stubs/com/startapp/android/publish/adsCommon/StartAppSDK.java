/* Stand-in for the StartApp SDK, which can't be had here (see standin.StandInAd). */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import standin.StandInAd;

public final class StartAppSDK {
    private static String appId;

    private StartAppSDK() {
    }

    public static void init(Context context, String devId, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * Ads fill only once the SDK was initialized with a non-empty app id.
     */
    public static boolean isInitialized() {
        return StandInAd.hasId(appId);
    }
}
