/* Stand-in for the StartApp SDK, which can't be had here (see standin.StandInAd). */
package com.startapp.android.publish.adsCommon;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import standin.StandInAd;

/**
 * A StartApp ad request: it fills once the SDK was initialized with an app id.
 */
public class Ad {
    public enum AdType {
        INTERSTITIAL, VIDEO
    }

    private AdType type = AdType.INTERSTITIAL;
    private String errorMessage;
    private String notDisplayedReason = "";
    protected boolean ready;

    public String getErrorMessage() {
        return errorMessage;
    }

    public AdType getType() {
        return type;
    }

    public String getNotDisplayedReason() {
        return notDisplayedReason;
    }

    void notDisplayed(String reason) {
        notDisplayedReason = reason;
    }

    protected void load(final AdType adType, final AdEventListener listener) {
        ready = false;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                type = adType;
                ready = StartAppSDK.isInitialized();
                errorMessage = ready ? null : "StartAppSDK is not initialized with an app id";
                if (ready)
                    listener.onReceiveAd(Ad.this);
                else
                    listener.onFailedToReceiveAd(Ad.this);
            }
        });
    }
}
