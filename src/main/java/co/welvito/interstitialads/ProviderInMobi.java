/*
 * Adapts the InMobi interstitial SDK to the provider base, with the provider as the ad's listener.
 * init initializes the SDK and builds the ad whenever the activity changes, applying keywords,
 * location and gender from the targeting context. It then requests a load if no ad is available.
 * The listener methods map load, display, dismissal, reward and leaving the app onto the base
 * reports.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class ProviderInMobi extends InterstitialProviderBase
        implements InMobiInterstitial.InterstitialAdListener2 {
    private InMobiInterstitial mInterstitialAd;
    /**
     * Weak so that the provider does not hold a finished activity; a collected reference forces a
     * rebuild on the next init.
     */
    private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);

    public ProviderInMobi(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    static boolean isProviderInstalled() {
        boolean installed = false;
        try {
            Class.forName("com.inmobi.ads.InMobiInterstitial");
            installed = true;
        } catch (ClassNotFoundException e) {

        }
        return installed;
    }

    @Override
    protected void init(Activity activity) {
        Activity cActivity = mActivity.get();
        if (cActivity == null || !cActivity.equals(activity) || mInterstitialAd == null) {
            mActivity = new WeakReference<>(activity);
            // The app id is given to the SDK initializer.
            InMobiSdk.init(activity, getProvider().getAppId());
            // The app key is the placement id and must be decimal text within long range;
            // otherwise parseLong throws NumberFormatException and no ad is built.
            mInterstitialAd = new InMobiInterstitial(activity,
                    Long.parseLong(getProvider().getAppKey()), this);
            WelviToContext aContext = interstitialAdsManager.getWelviToContext();
            String kw = aContext.getTargetingParam("keywords");
            // Keywords apply to this ad object only; a null value means none are set.
            if (kw != null) {
                mInterstitialAd.setKeywords(kw);
            }
            String lat = aContext.getTargetingParam("latitude");
            String lon = aContext.getTargetingParam("longitude");
            // Location is set SDK-wide, and only when both coordinates are present; one coordinate
            // alone is ignored.
            if (lat != null && lon != null) {
                InMobiSdk.setLocation(TargetingParam.getLocation(lat,lon));
            }
            String gender = aContext.getTargetingParam("gender");
            if (gender != null) {
               // Only "male" and "female" set the gender; other values leave it unset.
               if (gender.equals("male")) {
                   InMobiSdk.setGender(InMobiSdk.Gender.MALE);
               } else if (gender.equals("female")) {
                   InMobiSdk.setGender(InMobiSdk.Gender.FEMALE);
               }
            }
        }
        // Runs even without a rebuild, so every init, including one reached from resume, loads
        // whenever isAvailable is false.
        if (!isAvailable()) {
            mInterstitialAd.load();
        }
    }

    @Override
    public boolean isAvailable() {
        // Is false before the first init because of the null check.
        return super.isAvailable() && mInterstitialAd != null && mInterstitialAd.isReady();
    }

    @Override
    public void showAd() {
        if (mInterstitialAd == null) {
            showFailed();
        } else {
            mInterstitialAd.show();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // Resume is handed to initializeProviderSDK only after an ad exists; other actions are
        // ignored.
        if (mInterstitialAd != null) {
            switch (action) {
                case RESUME:
                    initializeProviderSDK(activity);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial,
                               InMobiAdRequestStatus inMobiAdRequestStatus) {
        loadFail(inMobiAdRequestStatus.getMessage());
    }

    /**
     * Receipt is not reported; success comes from onAdLoadSucceeded.
     */
    @Override
    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {

    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        loadSuccess();
    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial,
                                          Map<Object, Object> map) {
        // The reward details in the map are ignored.
        rewardComplete();
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {

    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        start();
    }

    @Override
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        close();
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
        // Leaving the application is reported as a click; onAdInteraction reports nothing.
        click();
    }
}
