/* Stand-in for the Google Mobile Ads SDK, which can't be had here (see standin.StandInAd). */
package com.google.android.gms.ads;

import android.content.Context;

import standin.StandInAd;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * There is no check that the unit id was set, unlike the Google Mobile Ads SDK, which throws
     * IllegalStateException here.
     */
    public void loadAd(AdRequest request) {
        final boolean fill = StandInAd.hasId(adUnitId);
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (fill)
                    listener.onAdLoaded();
                else
                    listener.onAdFailedToLoad(1);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        });
    }
}
