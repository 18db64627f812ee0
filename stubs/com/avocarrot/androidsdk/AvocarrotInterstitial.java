/* Stand-in for the Avocarrot SDK, which can't be had here (see standin.StandInAd). */
package com.avocarrot.androidsdk;

import android.app.Activity;

import standin.StandInAd;

public class AvocarrotInterstitial {
    private final String apiKey;
    private final String placement;
    private AvocarrotInterstitialListener listener = new AvocarrotInterstitialListener();
    private boolean ready;

    public AvocarrotInterstitial(Activity activity, String apiKey, String placement) {
        this.apiKey = apiKey;
        this.placement = placement;
    }

    public void setListener(AvocarrotInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fill = StandInAd.hasId(apiKey) && StandInAd.hasId(placement);
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                ready = fill;
                if (fill)
                    listener.onAdLoaded();
                else
                    listener.onAdError(new AdError("Missing api key or placement"));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows nothing, unlike Avocarrot: displayed and dismissed fire at once, and only after a
     * successful load.
     */
    public void showAd() {
        if (!ready)
            return;
        ready = false;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisplayed();
                listener.onAdDismissed();
            }
        });
    }
}
