/* Stand-in for the Google Mobile Ads SDK, which can't be had here (see standin.StandInAd). */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import standin.StandInAd;

public final class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null)
            rewardedVideoAd = new RewardedVideoAd() {
                private RewardedVideoAdListener listener;
                private boolean loaded;

                @Override
                public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
                    this.listener = listener;
                }

                @Override
                public void loadAd(String adUnitId, AdRequest request) {
                    final boolean fill = StandInAd.hasId(adUnitId);
                    StandInAd.post(new Runnable() {
                        @Override
                        public void run() {
                            loaded = fill;
                            if (fill)
                                listener.onRewardedVideoAdLoaded();
                            else
                                listener.onRewardedVideoAdFailedToLoad(1);
                        }
                    });
                }

                @Override
                public boolean isLoaded() {
                    return loaded;
                }

                @Override
                public void show() {
                    if (!loaded)
                        return;
                    loaded = false;
                    // All callbacks fire together in one posted run with no video played, so the
                    // reward comes without viewing; the Google Mobile Ads SDK sends them as the
                    // user watches.
                    StandInAd.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRewardedVideoAdOpened();
                            listener.onRewardedVideoStarted();
                            listener.onRewarded(new RewardItem() {
                            });
                            listener.onRewardedVideoAdClosed();
                        }
                    });
                }
            };
        return rewardedVideoAd;
    }
}
