/*
 * Loads AppLovin native ads in batches and wraps each in an ApplovinNativeAd. The constructor
 * initializes the SDK and copies location, keywords, interests, birth year and gender from the
 * shared context into the SDK's targeting data. Every later loadAd request through that instance
 * carries these values. Results and errors arrive through the AppLovinNativeAdLoadListener
 * callbacks.
 */
package co.welvito.nativeads;

import android.content.Context;
import android.location.Location;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.TargetingParam;
import co.welvito.interstitialads.ProviderAppLovin;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.List;

public final class ApplovinNativeAdProvider extends NativeAdProvider implements AppLovinNativeAdLoadListener {
    private final AppLovinSdk sdk;

    /**
     * True only when the AppLovin SDK class can be loaded.
     */
    static boolean isProviderInstalled() {
        boolean installed;
        try {
            Class.forName("com.applovin.sdk.AppLovinSdk");
            installed = true;
        } catch (ClassNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    protected ApplovinNativeAdProvider(Context context, Integer id, AdProviderDTO provider, NativeAdsManager nativeAdsManager, OnAdLoadListener onAdLoadListener) {
        super(context, id, provider, nativeAdsManager, onAdLoadListener);

        ProviderAppLovin.checkKey(context);

        AppLovinSdk.initializeSdk(context);
        this.sdk = AppLovinSdk.getInstance(context);

        WelviToContext aContext = nativeAdsManager.getWelviToContext();
        String lat = aContext.getTargetingParam("latitude");
        String lon = aContext.getTargetingParam("longitude");
        String bd = aContext.getTargetingParam("birthday");
        String kw = aContext.getTargetingParam("keywords");
        String interests = aContext.getTargetingParam("interests");
        String gender = aContext.getTargetingParam("gender");

        Location location = TargetingParam.getLocation(lat, lon);
        if (location != null) {
            this.sdk.getTargetingData().setLocation(location);
        }
        if (kw != null) {
            // Lists are split on commas without trimming, so "sports, music" gives "sports" and "
            // music".
            this.sdk.getTargetingData().setKeywords(kw.split(","));
        }
        if (interests != null) {
            this.sdk.getTargetingData().setInterests(interests.split(","));
        }
        if (bd != null) {
            // A dotted birthday with exactly three parts supplies its last part as the year, e.g.
            // "14.03.1990" gives 1990. Any other shape sets no year.
            String[] parts = bd.split("\\.");
            if (parts.length == 3) {
                try {
                    this.sdk.getTargetingData().setBirthYear(Integer.parseInt(parts[2]));
                } catch (NumberFormatException e) {
                    // malformed birth year is ignored
                }
            }
        }
        if (gender != null && gender.equals("male")) {
            this.sdk.getTargetingData().setGender('m');
        }else if (gender != null && gender.equals("female")) {
            this.sdk.getTargetingData().setGender('f');
        }
    }

    @Override
    public void loadAd(int countAd) {
        sdk.getNativeAdService().loadNativeAds(countAd, this);
    }

    public void onNativeAdsLoaded(List nativeAds) {
        List<NativeAd> ads = new ArrayList<>();
        // Each element is cast to AppLovinNativeAd; an empty result list is passed on as an empty
        // list.
        for (Object ad : nativeAds) {
            NativeAd nativeAd = new ApplovinNativeAd(context, (AppLovinNativeAd) ad);
            ads.add(nativeAd);
        }

        adLoadSuccess(ads);
    }

    public void onNativeAdsFailedToLoad(int errorCode) {
        String error = "AppLovin: No ad load";
        // Code 204 is reported as "No Fill"; other codes give a fixed message that leaves out the
        // code.
        if (errorCode == 204) {
            error = "No Fill";
        }
        onAdLoadListener.onLoadAdFailed(error, this);
    }
}
