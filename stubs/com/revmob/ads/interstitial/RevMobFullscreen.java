/* Stand-in for the RevMob SDK, which can't be had here (see standin.StandInAd). */
package com.revmob.ads.interstitial;

import com.revmob.RevMobAdsListener;

import standin.StandInAd;

/**
 * A full-screen ad, loaded as soon as it is created.
 */
public class RevMobFullscreen {
    public static final int STATIC = 0;
    public static final int VIDEO = 1;
    public static final int REWARDED_VIDEO = 2;

    private final RevMobAdsListener listener;

    public RevMobFullscreen(final RevMobAdsListener listener, final int kind) {
        this.listener = listener;
        // Loading always succeeds here, whether or not a session has started.
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (kind == VIDEO)
                    listener.onRevMobVideoLoaded();
                else if (kind == REWARDED_VIDEO)
                    listener.onRevMobRewardedVideoLoaded();
                else
                    listener.onRevMobAdReceived();
            }
        });
    }

    public void show() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                // Displayed and dismissed fire together here; RevMob reports dismissal only when
                // the user closes the ad.
                listener.onRevMobAdDisplayed();
                listener.onRevMobAdDismissed();
            }
        });
    }

    public void showVideo() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onRevMobVideoStarted();
                listener.onRevMobVideoFinished();
                listener.onRevMobAdDismissed();
            }
        });
    }

    public void showRewardedVideo() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onRevMobRewardedVideoStarted();
                listener.onRevMobRewardedVideoCompleted();
                listener.onRevMobAdDismissed();
            }
        });
    }
}
