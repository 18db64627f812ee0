/* Stand-in for the Avocarrot SDK, which can't be had here (see standin.StandInAd). */
package com.avocarrot.androidsdk;

import android.content.Context;

import java.util.Collections;

import standin.StandInAd;

public class AvocarrotCustom {
    private final String apiKey;
    private final String placement;
    private AvocarrotCustomListener listener = new AvocarrotCustomListener();

    public AvocarrotCustom(Context context, String apiKey, String placement) {
        this.apiKey = apiKey;
        this.placement = placement;
    }

    public void setListener(AvocarrotCustomListener listener) {
        this.listener = listener;
    }

    /**
     * No request is made, unlike Avocarrot: with both ids present one ad is returned, otherwise an
     * error.
     */
    public void loadAd() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAd.hasId(apiKey) && StandInAd.hasId(placement))
                    listener.onAdLoaded(Collections.singletonList(new CustomModel(placement)));
                else
                    listener.onAdError(new AdError("Missing api key or placement"));
            }
        });
    }
}
