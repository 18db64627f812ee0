/* Stand-in for the AdColony SDK, which can't be had here (see standin.StandInAd). */
package com.adcolony.sdk;

import standin.StandInAd;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return shown;
    }

    public boolean show() {
        if (shown)
            return false;
        shown = true;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                // Closes at once here; AdColony calls onClosed when the viewer closes it.
                listener.onOpened(AdColonyInterstitial.this);
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
        return true;
    }
}
