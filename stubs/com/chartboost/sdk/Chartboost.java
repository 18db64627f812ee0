/* Stand-in for the Chartboost SDK, which can't be had here (see standin.StandInAd). */
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

import standin.StandInAd;

/**
 * One global delegate; interstitials and rewarded videos are cached per location once the SDK was
 * started with an app id and signature.
 */
public final class Chartboost {
    private static String appId;
    private static String appSignature;
    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();
    private static boolean showing;

    private Chartboost() {
    }

    /**
     * Only stores the ids, unlike Chartboost, which starts the SDK here; caching later succeeds
     * only if both ids pass StandInAd.hasId.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.appId = appId;
        Chartboost.appSignature = appSignature;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    private static boolean started() {
        return StandInAd.hasId(appId) && StandInAd.hasId(appSignature);
    }

    /**
     * This and the other lifecycle calls are empty here, while Chartboost uses them to follow the
     * activity.
     */
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void cacheInterstitial(final String location) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (started()) {
                    interstitials.add(location);
                    delegate.didCacheInterstitial(location);
                } else {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INTERNAL);
                }
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void showInterstitial(final String location) {
        if (!interstitials.remove(location))
            return;
        showing = true;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                delegate.didDisplayInterstitial(location);
                showing = false;
                delegate.didCloseInterstitial(location);
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (started()) {
                    rewardedVideos.add(location);
                    delegate.didCacheRewardedVideo(location);
                } else {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.INTERNAL);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    /**
     * Plays nothing, unlike Chartboost: display, completion with a reward of 1, dismiss and close
     * fire at once.
     */
    public static void showRewardedVideo(final String location) {
        if (!rewardedVideos.contains(location) || !delegate.shouldDisplayRewardedVideo(location))
            return;
        rewardedVideos.remove(location);
        showing = true;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                delegate.didDisplayRewardedVideo(location);
                delegate.didCompleteRewardedVideo(location, 1);
                showing = false;
                delegate.didDismissRewardedVideo(location);
                delegate.didCloseRewardedVideo(location);
            }
        });
    }

    public static boolean isAnyViewVisible() {
        return showing;
    }
}
