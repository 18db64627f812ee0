/* Stand-in for the AirPush SDK, which can't be had here (see standin.StandInAd). */
package com.titxjod.zlnoway295250;

import standin.StandInAd;

public final class AdConfig {
    private static int appId;
    private static String apiKey;

    private AdConfig() {
    }

    public enum AdType {
        video, smartwall, interstitial
    }

    public static void setAppId(int appId) {
        AdConfig.appId = appId;
    }

    public static void setApiKey(String apiKey) {
        AdConfig.apiKey = apiKey;
    }

    public static void setCachingEnabled(boolean enabled) {
    }

    public static void setPlacementId(int placementId) {
    }

    public static void setTestMode(boolean testMode) {
    }

    static boolean isConfigured() {
        return appId > 0 && StandInAd.hasId(apiKey);
    }

    static String unit() {
        return appId + "/" + apiKey;
    }
}
