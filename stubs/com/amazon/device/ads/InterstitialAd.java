/* Stand-in for the Amazon Mobile Ads SDK, which can't be had here (see standin.StandInAd). */
package com.amazon.device.ads;

import android.app.Activity;

import standin.StandInAd;

public class InterstitialAd implements Ad {
    private DefaultAdListener listener = new DefaultAdListener();
    private boolean ready;

    public InterstitialAd(Activity activity) {
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fill depends only on whether an app key is registered, unlike the Amazon SDK, which requests
     * an ad over the network.
     */
    public boolean loadAd() {
        final boolean fill = AdRegistration.hasAppKey();
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                ready = fill;
                if (fill)
                    listener.onAdLoaded(InterstitialAd.this, new AdProperties());
                else
                    listener.onAdFailedToLoad(InterstitialAd.this, new AdError("No app key"));
            }
        });
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd() {
        if (!ready)
            return false;
        ready = false;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
