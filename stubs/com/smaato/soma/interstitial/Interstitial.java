/* Stand-in for the Smaato SDK, which can't be had here (see standin.StandInAd). */
package com.smaato.soma.interstitial;

import android.content.Context;

import com.smaato.soma.internal.FullScreenAd;
import com.smaato.soma.internal.FullScreenListener;

public class Interstitial extends FullScreenAd {
    private InterstitialAdListener listener;

    public Interstitial(Context context) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected FullScreenListener listener() {
        return listener;
    }

    public boolean isInterstitialReady() {
        return isReady();
    }

    public void destroy() {
    }
}
