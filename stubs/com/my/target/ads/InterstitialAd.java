/* Stand-in for the myTarget SDK, which can't be had here (see standin.StandInAd). */
package com.my.target.ads;

import android.content.Context;

import standin.StandInAd;

public class InterstitialAd {
    private final int slotId;
    private final CustomParams customParams = new CustomParams();
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                loaded = slotId > 0;
                if (loaded)
                    listener.onLoad(InterstitialAd.this);
                else
                    listener.onNoAd("No ad: no slot id", InterstitialAd.this);
            }
        });
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                // These fire at once here, onVideoCompleted even for a static ad, while myTarget
                // calls onDismiss only when the user closes the ad.
                listener.onDisplay(InterstitialAd.this);
                listener.onVideoCompleted(InterstitialAd.this);
                listener.onDismiss(InterstitialAd.this);
            }
        });
    }

    public void dismiss() {
    }

    public void destroy() {
        loaded = false;
    }

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);
    }
}
