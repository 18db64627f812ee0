/*
 * Stand-in for the InMobi SDK, which can't be had here (see standin.StandInAd). A placement whose
 * id is odd is set up as rewarded: once shown, it completes the reward action before the dismissal.
 */
package com.inmobi.ads;

import android.app.Activity;

import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

import standin.StandInAd;

public class InMobiInterstitial {
    private final InterstitialAdListener2 listener;
    private final boolean rewarded;
    private boolean ready;

    public InMobiInterstitial(Activity activity, long placementId, InterstitialAdListener2 listener) {
        this.listener = listener;
        // A negative odd id gives -1 here, so it is not rewarded; for example, -3 % 2 is -1.
        this.rewarded = placementId % 2 == 1;
    }

    public void setKeywords(String keywords) {
    }

    public void load() {
        final boolean fill = StandInAd.hasId(InMobiSdk.getAccountId());
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                ready = fill;
                if (fill) {
                    listener.onAdReceived(InMobiInterstitial.this);
                    listener.onAdLoadSucceeded(InMobiInterstitial.this);
                } else {
                    listener.onAdLoadFailed(InMobiInterstitial.this, InMobiAdRequestStatus.notInitialized());
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        // Display and dismissal fire in one posted run with no user action, so onAdInteraction and
        // onUserLeftApplication are never called here.
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdWillDisplay(InMobiInterstitial.this);
                listener.onAdDisplayed(InMobiInterstitial.this);
                if (rewarded)
                    listener.onAdRewardActionCompleted(InMobiInterstitial.this, new HashMap<Object, Object>());
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
    }

    public interface InterstitialAdListener2 {
        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdReceived(InMobiInterstitial ad);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);
    }
}
