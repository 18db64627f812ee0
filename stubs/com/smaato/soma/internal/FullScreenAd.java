/* Stand-in for the Smaato SDK, which can't be had here (see standin.StandInAd). */
package com.smaato.soma.internal;

import com.smaato.soma.AdSettings;
import com.smaato.soma.internal.requests.settings.UserSettings;

import standin.StandInAd;

/**
 * What Smaato's interstitial, video and rewarded video share: each load asks for one ad, which a
 * show plays once.
 */
public abstract class FullScreenAd {
    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();
    private boolean ready;

    protected abstract FullScreenListener listener();

    /** What the ad reports between its show and its close. */
    protected void played() {
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void asyncLoadNewBanner() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                ready = adSettings.isValid();
                if (ready)
                    listener().onReadyToShow();
                else
                    listener().onFailedToLoadAd();
            }
        });
    }

    protected boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready)
            return;
        ready = false;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener().onWillShow();
                played();
                listener().onWillClose();
            }
        });
    }
}
