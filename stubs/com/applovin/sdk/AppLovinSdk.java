/* Stand-in for the AppLovin SDK, which can't be had here (see standin.StandInAd). */
package com.applovin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAd;

/**
 * The SDK, keyed by the app's "applovin.sdk.key" meta-data. Once initialized with a key it keeps
 * an interstitial preloaded.
 */
public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private final String sdkKey;
    private final List<AppLovinAdLoadListener> waiting = new ArrayList<>();
    private AppLovinAd interstitial;
    private boolean preloading;

    private AppLovinSdk(Context context) {
        String key = null;
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            key = metaData == null ? null : metaData.getString("applovin.sdk.key");
        } catch (PackageManager.NameNotFoundException e) {
            key = null;
        }
        sdkKey = key;
    }

    public static void initializeSdk(Context context) {
        getInstance(context).preloadInterstitial();
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null)
            instance = new AppLovinSdk(context.getApplicationContext());
        return instance;
    }

    public boolean hasKey() {
        return StandInAd.hasId(sdkKey);
    }

    /** The preloaded interstitial, or null. */
    public AppLovinAd interstitial() {
        return interstitial;
    }

    /** Takes the preloaded interstitial for a show and preloads the next one. */
    public AppLovinAd takeInterstitial() {
        AppLovinAd ad = interstitial;
        interstitial = null;
        preloadInterstitial();
        return ad;
    }

    /** Tells the listener when an interstitial is preloaded. */
    public void whenInterstitialLoaded(AppLovinAdLoadListener listener) {
        if (interstitial != null)
            listener.adReceived(interstitial);
        else
            waiting.add(listener);
    }

    /**
     * No request is made, unlike AppLovin: a posted task fills the slot when hasKey passes and
     * tells the waiting listeners, or reports a failure code to them.
     */
    private void preloadInterstitial() {
        if (preloading || interstitial != null)
            return;
        preloading = true;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                preloading = false;
                List<AppLovinAdLoadListener> listeners = new ArrayList<>(waiting);
                if (hasKey()) {
                    interstitial = new AppLovinAd(AppLovinAdType.REGULAR);
                    waiting.clear();
                    for (AppLovinAdLoadListener listener : listeners)
                        listener.adReceived(interstitial);
                } else {
                    for (AppLovinAdLoadListener listener : listeners)
                        listener.failedToReceiveAd(-300);
                }
            }
        });
    }

    public TargetingData getTargetingData() {
        return new TargetingData();
    }

    public NativeAdService getNativeAdService() {
        return new NativeAdService();
    }

    /**
     * These setters ignore their arguments here, unlike AppLovin, which uses targeting data for ad
     * requests.
     */
    public static class TargetingData {
        public void setLocation(Location location) {
        }

        public void setKeywords(String[] keywords) {
        }

        public void setInterests(String[] interests) {
        }

        public void setBirthYear(int year) {
        }

        public void setGender(char gender) {
        }
    }

    public class NativeAdService {
        /**
         * Builds count native ads locally, numbered from 1, instead of fetching them like
         * AppLovin; a count of zero gives an empty list.
         */
        public void loadNativeAds(final int count, final AppLovinNativeAdLoadListener listener) {
            StandInAd.post(new Runnable() {
                @Override
                public void run() {
                    if (!hasKey()) {
                        listener.onNativeAdsFailedToLoad(-300);
                        return;
                    }
                    List<AppLovinNativeAd> ads = new ArrayList<>();
                    for (int i = 1; i <= count; i++)
                        ads.add(new AppLovinNativeAd(sdkKey, i));
                    listener.onNativeAdsLoaded(ads);
                }
            });
        }
    }
}
