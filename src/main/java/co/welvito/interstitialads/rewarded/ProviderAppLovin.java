/*
 * Adapts the AppLovin incentivized interstitial to the rewarded provider base, with this object
 * serving as its own load, reward, playback and display listener. init sets up the SDK for each
 * new activity, copies shared targeting values into the SDK targeting data, creates the ad object
 * and preloads when nothing is ready. showAd plays the ad against the stored activity. Results
 * come back through the listener methods, which report load success or failure, playback start,
 * full-view reward and close.
 */
package co.welvito.interstitialads.rewarded;

import android.app.Activity;
import android.location.Location;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialProviderBase;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class ProviderAppLovin extends InterstitialProviderBase implements
        AppLovinAdLoadListener,
        AppLovinAdRewardListener,
        AppLovinAdVideoPlaybackListener,
        AppLovinAdDisplayListener {

    private AppLovinIncentivizedInterstitial mInterstitialAd;
    private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);

    public ProviderAppLovin(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    /**
     * Reports whether the AppLovin SDK class can be loaded by name, returning false when it is
     * missing.
     */
    static boolean isProviderInstalled() {
        boolean res = false;
        try {
            Class.forName("com.applovin.sdk.AppLovinSdk");
            res = true;
        } catch (ClassNotFoundException e) {
            res = false;
        }
        return res;
    }

    @Override
    protected void init(Activity activity) {
        Activity cActivity = mActivity.get();
        // A fresh SDK setup runs when the cached activity was collected, differs from the
        // argument, or no ad object exists. The key check in the interstitial-package provider
        // runs before the SDK is initialized.
        if (cActivity == null || !cActivity.equals(activity) || mInterstitialAd == null) {
            mActivity = new WeakReference<Activity>(activity);

            co.welvito.interstitialads.ProviderAppLovin.checkKey(activity);
            AppLovinSdk.initializeSdk(activity);

            AppLovinSdk sdk = AppLovinSdk.getInstance(activity);

            WelviToContext aContext = interstitialAdsManager.getWelviToContext();

            String lat = aContext.getTargetingParam("latitude");
            String lon = aContext.getTargetingParam("longitude");
            String bd = aContext.getTargetingParam("birthday"); // dd.mm.yyyy
            String kw = aContext.getTargetingParam("keywords"); // "key,key,key,key"
            String interests = aContext.getTargetingParam("interests"); // "key,key,key,key"
            String gender = aContext.getTargetingParam("gender");

            Location location = TargetingParam.getLocation(lat, lon);
            if (location != null) {
                sdk.getTargetingData().setLocation(location);
            }
            // Keywords and interests are comma-separated lists split on each comma, so "a,b,c"
            // becomes three entries. Surrounding spaces are kept as part of the entries.
            if (kw != null) {
                sdk.getTargetingData().setKeywords(kw.split(","));
            }
            if (interests != null) {
                sdk.getTargetingData().setInterests(interests.split(","));
            }
            if (bd != null) {
                // The dot is escaped because split takes a regex. Only the year part is sent, so
                // "05.11.1990" sets birth year 1990, while a value without exactly three parts is
                // skipped.
                String[] birthdayParts = bd.split("\\.");
                if (birthdayParts.length == 3) {
                    try {
                        sdk.getTargetingData().setBirthYear(Integer.parseInt(birthdayParts[2]));
                    } catch (NumberFormatException e) {
                        // malformed year is ignored
                    }
                }
            }
            // Gender maps to the single characters m and f; any other value leaves gender unset.
            if (gender != null && gender.equals("male")) {
                sdk.getTargetingData().setGender('m');
            } else if (gender != null && gender.equals("female")) {
                sdk.getTargetingData().setGender('f');
            }

            mInterstitialAd = AppLovinIncentivizedInterstitial.create(activity);
        }

        // Preloads with this object as the load listener, and only when no ad is ready.
        if (!isAvailable()) {
            mInterstitialAd.preload(this);
        }
    }

    @Override
    public boolean isAvailable() {
        // Requires base availability plus an ad that the SDK reports as ready to display.
        return super.isAvailable() && mInterstitialAd != null && mInterstitialAd.isAdReadyToDisplay();
    }

    @Override
    public void showAd() {
        if (mInterstitialAd == null) {
            showFailed();
        } else {
            // The activity is held weakly. If it has been collected, the show fails rather than
            // calling the SDK without one.
            Activity activity = mActivity.get();
            if (activity != null) {
                // This object is passed for each of the reward, playback and display listener
                // roles.
                mInterstitialAd.show(activity, this, this, this);
            } else {
                showFailed();
            }
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (mInterstitialAd != null) {
            switch (action) {
                case RESUME:
                    initializeProviderSDK(activity);
                    break;
            }
        }
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        loadSuccess();
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        loadFail(String.valueOf(errorCode));
    }

    @Override
    public void userRewardVerified(AppLovinAd appLovinAd, Map map) {

    }

    @Override
    public void userOverQuota(AppLovinAd appLovinAd, Map map) {

    }

    @Override
    public void userRewardRejected(AppLovinAd appLovinAd, Map map) {

    }

    @Override
    public void validationRequestFailed(AppLovinAd appLovinAd, int i) {

    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {

    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        start();
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
        // Only a fully watched video counts as a completed reward; a partly viewed one reports
        // nothing here.
        if (fullyWatched) {
            rewardComplete();
        }
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {

    }

    /**
     * Hiding the ad is what ends the show session, through close.
     */
    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        close();
    }

    @Override
    public void dismiss() {
        // Does nothing before the ad object exists.
        if (mInterstitialAd != null) {
            mInterstitialAd.dismiss();
        }
    }
}
