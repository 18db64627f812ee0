/* Stand-in for the MoPub SDK, which can't be had here (see standin.StandInAd). */
package com.mopub.mobileads;

import android.app.Activity;

import standin.StandInAd;

public class MoPubInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setKeywords(String keywords) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean fill = StandInAd.hasId(adUnitId);
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                ready = fill;
                if (listener == null)
                    return;
                // Failure always reports MISSING_AD_UNIT_ID in this stub, while MoPub reports the
                // actual cause, such as NO_FILL.
                if (fill)
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                else
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready)
            return false;
        ready = false;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                // Dismissed follows shown at once here; MoPub calls it only when the user closes
                // the ad.
                listener.onInterstitialShown(MoPubInterstitial.this);
                listener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
        return true;
    }

    public void destroy() {
        ready = false;
        listener = null;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
