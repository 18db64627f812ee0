/* Stand-in for the TapSense SDK, which can't be had here (see standin.StandInAd). */
package com.tapsense.android.publisher;

import android.app.Activity;

import standin.StandInAd;

public class TapSenseInterstitial {
    private final String adUnitId;
    private TapSenseInterstitialListener listener;
    private TapSenseVideoListener videoListener;
    private boolean ready;

    public TapSenseInterstitial(Activity activity, String adUnitId, TSKeywordMap keywordMap) {
        this.adUnitId = adUnitId;
    }

    public void setListener(TapSenseInterstitialListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(TapSenseVideoListener listener) {
        videoListener = listener;
    }

    public void requestAd() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                ready = StandInAd.hasId(adUnitId);
                if (ready)
                    listener.onInterstitialLoaded(TapSenseInterstitial.this);
                else
                    listener.onInterstitialFailedToLoad(TapSenseInterstitial.this, TSErrorCode.INVALID_AD_UNIT_ID);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready)
            return;
        ready = false;
        // Nothing is drawn here: the stub posts the shown, video-completed and dismissed callbacks
        // in a row, where the SDK displays a full-screen ad.
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialShown(TapSenseInterstitial.this);
                if (videoListener != null)
                    videoListener.onInterstitialCompletedVideo(TapSenseInterstitial.this);
                listener.onInterstitialDismissed(TapSenseInterstitial.this);
            }
        });
    }

    public void destroy() {
        ready = false;
    }
}
