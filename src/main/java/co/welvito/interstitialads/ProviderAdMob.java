/*
 * Wraps an AdMob InterstitialAd so it follows the shared provider lifecycle. init builds one
 * InterstitialAd per Activity and reuses it while the same Activity is passed, then starts a load
 * unless an ad is already available. loadNextAd turns the manager's birthday, gender, latitude and
 * longitude targeting parameters into an AdRequest. It also runs after each close, so a new ad is
 * requested as soon as one is dismissed. The listener translates AdMob events into the base
 * class's loadSuccess, loadFail, start, click and close.
 */
package co.welvito.interstitialads;

import android.app.Activity;
import android.location.Location;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Map;

public final class ProviderAdMob extends InterstitialProviderBase {

    private InterstitialAd mInterstitialAd;
    /**
     * Held weakly so the provider does not keep a finished Activity alive; an empty reference
     * makes init rebuild the ad.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            loadSuccess();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // The numeric AdMob error code is passed on as its decimal string, e.g. 3 becomes "3".
            loadFail(String.valueOf(errorCode));
        }

        @Override
        public void onAdOpened() {
            start();
        }

        @Override
        public void onAdLeftApplication() {
            // Leaving the application is the only event this listener reports as a click.
            click();
        }

        @Override
        public void onAdClosed() {
            close();
            // close is reported first, so the closed event reaches the base class before the next
            // load request starts.
            loadNextAd();
        }
    };

    ProviderAdMob(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    static boolean isProviderInstalled() {
        boolean isInstalled = false;
        try {
            Class.forName("com.google.android.gms.ads.InterstitialAd");
            isInstalled = true;
        } catch (ClassNotFoundException ignored) {

        }
        return isInstalled;
    }

    @Override
    protected void init(Activity activity) {

        Activity cActivity = mActivity.get();
        // Rebuild when the stored Activity is gone, is not equal to the one passed, or no ad
        // object exists yet; otherwise the current ad and its load state are kept.
        if (cActivity == null || !cActivity.equals(activity) || mInterstitialAd == null) {
            mActivity = new WeakReference<>(activity);
            mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(getProvider().getAppId());
            mInterstitialAd.setAdListener(adListener);
        }

        // Loads only when isAvailable is false, so repeated init calls do not replace an ad that
        // is already loaded.
        if (!isAvailable()) {
            loadNextAd();
        }
    }

    private void loadNextAd() {
        if (mInterstitialAd != null) {
            WelviToContext aContext = interstitialAdsManager.getWelviToContext();
            // Any of these parameters may be null; only values that parse are applied, so with no
            // targeting the request is plain.
            String bd = aContext.getTargetingParam("birthday");
            String gender = aContext.getTargetingParam("gender");
            String lat = aContext.getTargetingParam("latitude");
            String lon = aContext.getTargetingParam("longitude");
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            Date bdDate = TargetingParam.birthdayToDate(bd);
            if (bdDate != null) {
                adRequestBuilder.setBirthday(bdDate);
            }
            // Gender must match "female" or "male" exactly; any other value leaves it unset.
            if (gender != null && gender.equals("female")) {
                adRequestBuilder.setGender(AdRequest.GENDER_FEMALE);
            } else if (gender != null && gender.equals("male")) {
                adRequestBuilder.setGender(AdRequest.GENDER_MALE);
            }
            Location location = TargetingParam.getLocation(lat, lon);
            if (location != null) {
                adRequestBuilder.setLocation(location);
            }
            AdRequest adRequest = adRequestBuilder.build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && (mInterstitialAd != null) && mInterstitialAd.isLoaded();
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
        // Only RESUME does anything, and only after an ad object exists; it reruns initialization
        // through the base class with the resumed Activity.
        if (mInterstitialAd != null) {
            switch (action) {
                case RESUME:
                    initializeProviderSDK(activity);
                    break;
            }
        }
    }
}
