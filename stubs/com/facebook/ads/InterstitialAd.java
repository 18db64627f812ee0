/* Stand-in for the Facebook Audience Network SDK, which can't be had here (see standin.StandInAd). */
package com.facebook.ads;

import android.content.Context;

import standin.StandInAd;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fill = StandInAd.hasId(placementId);
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (fill)
                    listener.onAdLoaded(InterstitialAd.this);
                else
                    listener.onError(InterstitialAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill: no placement id"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows nothing, unlike Facebook: displayed, impression and dismissed fire at once after a
     * successful load.
     */
    public boolean show() {
        if (!loaded)
            return false;
        loaded = false;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onLoggingImpression(InterstitialAd.this);
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    /**
     * Only clears the loaded flag here.
     */
    public void destroy() {
        loaded = false;
    }
}
