/* Stand-in for the AppLovin SDK, which can't be had here (see standin.StandInAd). */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

import standin.StandInAd;

public final class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {
    }

    public static boolean isAdReadyToDisplay(Context context) {
        return AppLovinSdk.getInstance(context).interstitial() != null;
    }

    public static AppLovinInterstitialAdDialog create(final AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener displayListener;
            private boolean showing;

            @Override
            public void setAdLoadListener(AppLovinAdLoadListener listener) {
                sdk.whenInterstitialLoaded(listener);
            }

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                displayListener = listener;
            }

            // The click listener is ignored, unlike AppLovin, so adClicked never fires.
            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
            }

            @Override
            public boolean isShowing() {
                return showing;
            }

            // Shows nothing, unlike AppLovin: the display listener gets adDisplayed then adHidden
            // at once; without a preloaded ad nothing happens.
            @Override
            public void show() {
                final AppLovinAd ad = sdk.takeInterstitial();
                if (ad == null)
                    return;
                showing = true;
                StandInAd.post(new Runnable() {
                    @Override
                    public void run() {
                        displayListener.adDisplayed(ad);
                        showing = false;
                        displayListener.adHidden(ad);
                    }
                });
            }

            @Override
            public void dismiss() {
            }
        };
    }
}
