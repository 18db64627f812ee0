/* Stand-in for the NativeX SDK, which can't be had here (see standin.StandInAd). */
package com.nativex.monetization;

import android.app.Activity;

import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.HashMap;
import java.util.Map;

import standin.StandInAd;

/**
 * A session opened with an app id fetches one ad per placement; a placement named "Rewarded"
 * redeems a reward once shown.
 */
public final class MonetizationManager {
    private static boolean session;
    private static RewardListener rewardListener;
    private static final Map<String, OnAdEventV2> fetched = new HashMap<>();

    private MonetizationManager() {
    }

    public static void createSession(Activity activity, final String appId, final SessionListener listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                session = StandInAd.hasId(appId);
                // userHasToAuthorizeSDK is always false here, and success rests only on
                // StandInAd.hasId(appId), with no request to NativeX servers.
                listener.createSessionCompleted(session, false, session ? null : "Empty app id");
            }
        });
    }

    public static void fetchAd(Activity activity, final String placement, final OnAdEventV2 listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (session && StandInAd.hasId(placement)) {
                    fetched.put(placement, listener);
                    listener.onEvent(AdEvent.FETCHED, new AdInfo(), null);
                } else {
                    listener.onEvent(AdEvent.ERROR, new AdInfo(), "No session or no placement");
                }
            }
        });
    }

    public static boolean isAdReady(String placement) {
        return fetched.containsKey(placement);
    }

    public static void showReadyAd(Activity activity, final String placement, OnAdEventV2 listener) {
        final OnAdEventV2 fetchListener = fetched.remove(placement);
        if (fetchListener == null)
            return;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                fetchListener.onEvent(AdEvent.BEFORE_DISPLAY, new AdInfo(), null);
                if (placement.contains("Reward") && rewardListener != null)
                    rewardListener.onRedeem(new RedeemRewardData());
                fetchListener.onEvent(AdEvent.DISMISSED, new AdInfo(), null);
            }
        });
    }

    public static void update(Activity activity) {
    }

    public static void dismissAd(String placement) {
    }

    public static void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }
}
