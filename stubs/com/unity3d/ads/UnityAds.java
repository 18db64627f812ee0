/* Stand-in for the Unity Ads SDK, which can't be had here (see standin.StandInAd). */
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

import standin.StandInAd;

/**
 * Initialized with a game id, every placement asked for becomes ready.
 */
public final class UnityAds {
    private static String gameId;
    private static IUnityAdsListener listener;
    private static final Set<String> shown = new HashSet<>();

    private UnityAds() {
    }

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        INVALID_ARGUMENT, SHOW_ERROR
    }

    public static void initialize(Activity activity, final String gameId, final IUnityAdsListener listener) {
        UnityAds.gameId = gameId;
        UnityAds.listener = listener;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                // Only the placement "video" is announced ready here, whatever placements the game
                // id has.
                if (StandInAd.hasId(gameId))
                    listener.onUnityAdsReady("video");
                else
                    listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Empty game id");
            }
        });
    }

    public static boolean isReady(String placementId) {
        return StandInAd.hasId(gameId) && StandInAd.hasId(placementId) && !shown.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
            return;
        }
        shown.add(placementId);
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsStart(placementId);
                // Every show ends COMPLETED in this stub, while the real SDK reports SKIPPED or
                // ERROR when the viewer skips or playback fails.
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                shown.remove(placementId);
                listener.onUnityAdsReady(placementId);
            }
        });
    }
}
