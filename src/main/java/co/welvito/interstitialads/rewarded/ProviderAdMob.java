/*
 * Wraps the Google Mobile Ads rewarded video API as a rewarded provider. init binds a rewarded ad
 * object to the current activity and starts a load when no ad is ready. loadNextAd builds a
 * request from the shared targeting values, and the SDK listener translates load and playback
 * callbacks into the base class's load and show reports. A loading flag guarded by mLock keeps at
 * most one load in flight, and only the load-success and load-failure callbacks reset it.
 */
package co.welvito.interstitialads.rewarded;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialProviderBase;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Map;

public class ProviderAdMob extends InterstitialProviderBase {
    private final Object mLock = new Object();
    private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);
    private RewardedVideoAd mRewardedAd;
    private boolean mIsRewardedVideoLoading;

    public ProviderAdMob(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    /**
     * Detects whether the rewarded video class is on the classpath by loading it by name. Returns
     * false when the class is missing.
     */
    static boolean isProviderInstalled() {
        boolean res = false;
        try {
            Class.forName("com.google.android.gms.ads.reward.RewardedVideoAd");
            res = true;
        } catch (ClassNotFoundException e) {
            res = false;
        }
        return res;
    }

    @Override
    public void showAd() {
        if (mRewardedAd == null) {
            // With no ad object yet, a show failure is reported instead of calling the SDK.
            showFailed();
        } else {
            mRewardedAd.show();
        }
    }

    @Override
    public boolean isAvailable() {
        // Requires base availability plus an ad object that the SDK reports as loaded.
        return super.isAvailable() && mRewardedAd != null && mRewardedAd.isLoaded();
    }

    @Override
    protected void init(Activity activity) {
        Activity cActivity = mActivity.get();
        // Rebinds when the cached activity was collected, differs from the given one, or no ad
        // object exists. The listener is attached on each rebind so that callbacks reach this
        // provider.
        if (cActivity == null || !cActivity.equals(activity) || mRewardedAd == null) {
            mActivity = new WeakReference<Activity>(activity);

            mRewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
            mRewardedAd.setRewardedVideoAdListener(adListener);
        }

        // Starts a load only when no ready ad exists. loadNextAd itself ignores the call while
        // another load is in progress.
        if (!isAvailable()) {
            loadNextAd();
        }
    }

    /**
     * Builds the request from shared targeting parameters. Birthday is converted through
     * TargetingParam.birthdayToDate, and gender is set only for the exact strings female or male.
     * Location is set only when TargetingParam.getLocation yields one.
     */
    private void loadNextAd() {
        synchronized (mLock) {
            if (!mIsRewardedVideoLoading) {
                mIsRewardedVideoLoading = true;

                if (mRewardedAd != null) {
                    WelviToContext aContext = interstitialAdsManager.getWelviToContext();

                    String bd = aContext.getTargetingParam("birthday");
                    String gender = aContext.getTargetingParam("gender");
                    String lat = aContext.getTargetingParam("latitude");
                    String lon = aContext.getTargetingParam("longitude");

                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

                    Date bdDate = TargetingParam.birthdayToDate(bd);
                    if (bdDate != null) {
                        adRequestBuilder.setBirthday(bdDate);
                    }

                    if (gender != null && gender.equals("female")) {
                        adRequestBuilder.setGender(AdRequest.GENDER_FEMALE);
                    } else if (gender != null && gender.equals("male")) {
                        adRequestBuilder.setGender(AdRequest.GENDER_MALE);
                    }

                    Location location = TargetingParam.getLocation(lat, lon);
                    if (location != null) {
                        adRequestBuilder.setLocation(location);
                    }

                    Bundle extras = new Bundle();
                    // The flag is sent as a network extras bundle for the AdMob adapter. The
                    // provider's app id is passed as the ad unit id argument of loadAd.
                    extras.putBoolean("_noRefresh", true);
                    AdRequest adRequest = adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                    mRewardedAd.loadAd(getProvider().getAppId(), adRequest);
                }
            }
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (mRewardedAd != null) {
            switch (action) {
                case RESUME:
                    initializeProviderSDK(activity);
                    break;
            }
        }
    }

    /**
     * The load callbacks clear the loading flag under mLock before reporting, so a new load may
     * start as soon as the result is known. Opening is ignored, while playback start, close,
     * reward and leaving the app map to start, close, rewardComplete and click.
     */
    private RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            synchronized (mLock) {
                mIsRewardedVideoLoading = false;
            }

            loadSuccess();
        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {
            start();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            close();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            rewardComplete();
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            click();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            synchronized (mLock) {
                mIsRewardedVideoLoading = false;
            }

            // The numeric SDK error code becomes the failure string; for example, code 3 is
            // reported as "3".
            loadFail(String.valueOf(errorCode));
        }
    };
}
