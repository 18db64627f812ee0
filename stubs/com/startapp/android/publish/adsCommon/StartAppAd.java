/* Stand-in for the StartApp SDK, which can't be had here (see standin.StandInAd). */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.startapp.android.publish.common.model.AdPreferences;

import standin.StandInAd;

public class StartAppAd extends Ad {
    public enum AdMode {
        AUTOMATIC, REWARDED_VIDEO
    }

    private AdMode mode = AdMode.AUTOMATIC;
    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public boolean loadAd(AdPreferences preferences, AdEventListener listener) {
        return loadAd(AdMode.AUTOMATIC, preferences, listener);
    }

    public boolean loadAd(AdEventListener listener) {
        return loadAd(mode, null, listener);
    }

    public boolean loadAd(AdMode mode, AdPreferences preferences, AdEventListener listener) {
        this.mode = mode;
        load(mode == AdMode.REWARDED_VIDEO ? AdType.VIDEO : AdType.INTERSTITIAL, listener);
        return true;
    }

    public boolean loadAd(AdMode mode, AdEventListener listener) {
        return loadAd(mode, null, listener);
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd(final AdDisplayListener listener) {
        if (!ready) {
            notDisplayed("AD_NOT_READY");
            listener.adNotDisplayed(this);
            return false;
        }
        ready = false;
        // Nothing is drawn here: the stub only posts the displayed and hidden callbacks, where the
        // SDK shows a full-screen ad.
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.adDisplayed(StartAppAd.this);
                // A rewarded video completes at once here, with no playback before adHidden.
                if (mode == AdMode.REWARDED_VIDEO && videoListener != null)
                    videoListener.onVideoCompleted();
                listener.adHidden(StartAppAd.this);
            }
        });
        return true;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void close() {
    }
}
