/* Stand-in for the AdColony SDK, which can't be had here (see standin.StandInAd). */
package com.adcolony.sdk;

import android.content.Context;

import standin.StandInAd;

public final class AdColony {
    private static String appId;

    private AdColony() {
    }

    public static boolean configure(Context context, String appId, String... zoneIds) {
        AdColony.appId = appId;
        return true;
    }

    /**
     * Fills once AdColony was configured with an app id and the zone is named.
     */
    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAd.hasId(appId) && StandInAd.hasId(zoneId))
                    listener.onRequestFilled(new AdColonyInterstitial(listener));
                else
                    listener.onRequestNotFilled(new AdColonyZone());
            }
        });
        return true;
    }
}
