/* Stand-in for the ironSource SDK, which can't be had here (see standin.StandInAd). */
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import standin.StandInAd;

/**
 * Initialized with an app key, it loads interstitials when asked and keeps a rewarded video
 * available.
 */
public final class IronSource {
    private static String appKey;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    private IronSource() {
    }

    public enum AD_UNIT {
        INTERSTITIAL, REWARDED_VIDEO
    }

    /**
     * This setter and the next three ignore their arguments, unlike the ironSource SDK, which uses
     * them.
     */
    public static void setAge(int age) {
    }

    public static void setGender(String gender) {
    }

    public static void setMediationType(String mediationType) {
    }

    public static void setLogListener(LogListener listener) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        IronSource.appKey = appKey;
        for (AD_UNIT adUnit : adUnits)
            if (adUnit == AD_UNIT.REWARDED_VIDEO)
                cacheRewardedVideo();
    }

    private static void cacheRewardedVideo() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                // Availability depends only on the app key given to init; no ad is fetched.
                rewardedVideoAvailable = StandInAd.hasId(appKey);
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(rewardedVideoAvailable);
            }
        });
    }

    public static void loadInterstitial() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                interstitialReady = StandInAd.hasId(appKey);
                if (interstitialReady)
                    interstitialListener.onInterstitialAdReady();
                else
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("Empty app key"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError("No interstitial ready"));
            return;
        }
        interstitialReady = false;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                // Open, show and close fire together in one posted run with no ad on screen, so no
                // click callback fires.
                interstitialListener.onInterstitialAdOpened();
                interstitialListener.onInterstitialAdShowSucceeded();
                interstitialListener.onInterstitialAdClosed();
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        if (!rewardedVideoAvailable) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError("No rewarded video available"));
            return;
        }
        rewardedVideoAvailable = false;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                rewardedVideoListener.onRewardedVideoAdOpened();
                rewardedVideoListener.onRewardedVideoAdStarted();
                rewardedVideoListener.onRewardedVideoAdEnded();
                // The reward always comes before the close here, while the ironSource SDK may send
                // the two in either order.
                rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
                rewardedVideoListener.onRewardedVideoAdClosed();
                cacheRewardedVideo();
            }
        });
    }

    /**
     * Empty, unlike the ironSource SDK, where these calls tie its work to the activity's
     * lifecycle.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
