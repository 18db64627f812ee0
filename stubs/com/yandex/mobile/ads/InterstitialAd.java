/* Stand-in for the Yandex Mobile Ads SDK and AppMetrica, which can't be had here (see standin.StandInAd). */
package com.yandex.mobile.ads;

import android.content.Context;

import standin.StandInAd;

public class InterstitialAd {
    private String blockId;
    private InterstitialEventListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setInterstitialEventListener(InterstitialEventListener listener) {
        this.listener = listener;
    }

    /**
     * The request's query and location are ignored; fill depends only on a non-empty block id,
     * whereas the real SDK asks the network.
     */
    public void loadAd(AdRequest request) {
        final boolean fill = StandInAd.hasId(blockId);
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (fill)
                    listener.onInterstitialLoaded();
                else
                    listener.onInterstitialFailedToLoad(new AdRequestError(AdRequestError.INVALID_REQUEST, "Empty block id"));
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
                listener.onInterstitialShown();
                listener.onInterstitialDismissed();
            }
        });
    }
}
