/*
 * Wraps a TapSenseInterstitial as a real-time-bidding interstitial provider. init builds a new ad
 * object with birthday, location and gender targeting when the activity changes or no object
 * exists, then requests an ad if none is available. The class is itself the ad and video listener:
 * load results go to the RTB success and failure methods, and the ad object is destroyed on load
 * failure, dismissal or a DESTROY action, so the next init creates a fresh one. A completed or
 * skipped video switches mAdType to "video".
 */
package co.welvito.interstitialads;

import android.app.Activity;
import android.location.Location;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;
import co.welvito.logger.AdsATALog;

import com.tapsense.android.publisher.TSErrorCode;
import com.tapsense.android.publisher.TSKeywordMap;
import com.tapsense.android.publisher.TapSenseInterstitial;
import com.tapsense.android.publisher.TapSenseInterstitialListener;
import com.tapsense.android.publisher.TapSenseVideoListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Map;

public class ProviderTapSense extends InterstitialProviderBase
        implements TapSenseInterstitialListener, TapSenseVideoListener {

    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    /**
     * Null before init and after destroy; every use here checks for null first.
     */
    private TapSenseInterstitial mInterstitialAd;

    ProviderTapSense(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    static boolean isProviderInstalled() {
        boolean installed = false;

        try {
            Class.forName("com.tapsense.android.publisher.TapSenseAds");
            installed = true;

        } catch (ClassNotFoundException ignore) { }

        return installed;
    }

    @Override
    public void showAd() {
        // Without an ad object the show fails at once through showFailed instead of throwing.
        if (mInterstitialAd != null) {
            mInterstitialAd.showAd();
        } else {
            showFailed();
        }
    }

    @Override
    public boolean isAvailable() {
        return (super.isAvailable() && mInterstitialAd != null && mInterstitialAd.isReady());
    }

    @Override
    protected void init(Activity activity) {
        Activity cActivity = mActivity.get();
        // A destroyed ad (null) also forces a rebuild, even when the activity is unchanged.
        if (cActivity == null || !cActivity.equals(activity) || mInterstitialAd == null) {
            mActivity = new WeakReference<>(activity);
            // Releases any previous ad object before a new one replaces it.
            destroy();
            // Try to Parse Targeting Params
            WelviToContext aContext = interstitialAdsManager.getWelviToContext();
            String bd = aContext.getTargetingParam("birthday");
            String gender = aContext.getTargetingParam("gender");
            String lat = aContext.getTargetingParam("latitude");
            String lon = aContext.getTargetingParam("longitude");
            // Prepare Targeting Params
            TSKeywordMap.Builder keywordMapBuilder = new TSKeywordMap.Builder();
            // birthdayToDate and getLocation give null for unusable params, and a null value is
            // simply left out of the keyword map.
            Date bdDate = TargetingParam.birthdayToDate(bd);
            if (bdDate != null) {
                keywordMapBuilder.setBirthday(bdDate);
            }
            Location location = TargetingParam.getLocation(lat, lon);
            if (location != null) {
                keywordMapBuilder.setLocation(location);
            }
            if (gender != null && gender.equals("male")) {
                keywordMapBuilder.setGender(TSKeywordMap.Gender.MALE);
            } else if (gender != null && gender.equals("female")) {
                keywordMapBuilder.setGender(TSKeywordMap.Gender.FEMALE);
            }
            mInterstitialAd = new TapSenseInterstitial(activity, getProvider().getAppId(), keywordMapBuilder.build());
            mInterstitialAd.setListener(this);
            mInterstitialAd.setVideoListener(this);
        }
        // Runs on every init, even without a rebuild, so repeating init with the same activity
        // retries the request when no ad is ready.
        if (!isAvailable()) {
            mInterstitialAd.requestAd();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (mInterstitialAd != null) {
            // Only DESTROY is handled; RESUME and PAUSE have no effect for this provider.
            switch (action) {
                case DESTROY:
                    destroy();
                    break;
            }
        }
    }

    @Override
    public boolean isRTB() {
        // Marks the provider as RTB, which matches its load callbacks reporting through
        // successInitRTBProvider and failureInitRTBProvider.
        return true;
    }

    private void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public void onInterstitialLoaded(TapSenseInterstitial tapSenseInterstitial) {
        successInitRTBProvider();
    }

    @Override
    public void onInterstitialFailedToLoad(TapSenseInterstitial tapSenseInterstitial, TSErrorCode tsErrorCode) {
        // Destroyed before the failure is reported, so isAvailable is false and the next init
        // builds a new object.
        destroy();
        failureInitRTBProvider(tsErrorCode.toString());
    }

    @Override
    public void onInterstitialShown(TapSenseInterstitial tapSenseInterstitial) {
        start();
    }

    @Override
    public void onInterstitialDismissed(TapSenseInterstitial tapSenseInterstitial) {
        // Each ad object serves one show; after dismissal it is dropped so the next init creates
        // and requests a new one.
        destroy();
        close();
    }

    @Override
    public void onInterstitialCompletedVideo(TapSenseInterstitial tapSenseInterstitial) {
        // Overwrites the base class's ad type with "video" once a video plays; a skip does the
        // same.
        mAdType = "video";
        AdsATALog.i("#PROVIDER =TAPSENSE=(Interstitial) AD COMPLETED VIDEO.");
    }

    @Override
    public void onInterstitialSkippedVideo(TapSenseInterstitial tapSenseInterstitial) {
        mAdType = "video";
        AdsATALog.i("#PROVIDER =TAPSENSE=(Interstitial) AD SKIPPED VIDEO.");
    }

}
