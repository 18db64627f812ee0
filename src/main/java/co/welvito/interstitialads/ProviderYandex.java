/*
 * Wraps a Yandex InterstitialAd as an interstitial provider. init activates Yandex Metrica with
 * the app key and creates an ad object with the app id as its block id when the activity changes
 * or no ad exists, then loads an ad if none is available. loadNextAd builds each request with
 * optional interests and location targeting. The class is the ad's event listener: loaded, failed,
 * shown and dismissed events go to the base class, while the rest are only logged. On RESUME it
 * calls the inherited initializeProviderSDK.
 */
package co.welvito.interstitialads;

import android.app.Activity;
import android.location.Location;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;
import co.welvito.logger.AdsATALog;

import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.InterstitialAd;
import com.yandex.mobile.ads.InterstitialEventListener;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ProviderYandex extends InterstitialProviderBase
        implements InterstitialEventListener {

    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    /**
     * Created in init and never cleared here, so after the first init showAd and isAvailable
     * always find an object.
     */
    private InterstitialAd mInterstitialAd;

    ProviderYandex(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    static boolean isProviderInstalled() {
        boolean installed = false;

        try {
            Class.forName("com.yandex.mobile.ads.MobileAds");
            installed = true;
        } catch (ClassNotFoundException ignore) { }

        return installed;
    }

        @Override
        protected void init(Activity activity) {
            Activity cActivity = mActivity.get();
            if(cActivity==null || !cActivity.equals(activity) || mInterstitialAd==null) {
                mActivity = new WeakReference<>(activity);
                // Metrica is activated with the app key, while the ad below uses the app id as its
                // block id.
                YandexMetrica.activate(activity, getProvider().getAppKey());
                mInterstitialAd = new InterstitialAd(activity);
                mInterstitialAd.setBlockId(getProvider().getAppId());
                mInterstitialAd.setInterstitialEventListener(this);
            }
            // Runs on every init, so repeating init with the same activity loads a new ad when
            // none is loaded.
            if (!isAvailable()) {
                loadNextAd();
            }
        }

        private void loadNextAd() {
            // With no ad object no request is built and nothing is loaded.
            if(mInterstitialAd != null) {
                WelviToContext aContext = interstitialAdsManager.getWelviToContext();
                String interests = aContext.getTargetingParam("interests");
                String lat = aContext.getTargetingParam("latitude");
                String lon = aContext.getTargetingParam("longitude");
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                // Interests text becomes the context query; when it is absent the request has no
                // context query.
                if (interests != null) {
                    adRequestBuilder.withContextQuery(interests);
                }
                // getLocation gives null for unusable latitude or longitude, and then no location
                // is added.
                Location location = TargetingParam.getLocation(lat, lon);
                if (location != null) {
                    adRequestBuilder.withLocation(location);
                }
                AdRequest adRequest = adRequestBuilder.build();
                mInterstitialAd.loadAd(adRequest);
            }
        }

        @Override
        public void showAd() {
            // Checks only that the object exists; whether an ad is loaded is tested only in
            // isAvailable.
            if(mInterstitialAd!=null) {
                mInterstitialAd.show();
            } else {
                showFailed();
            }
        }

        @Override
        public boolean isAvailable() {
            return (super.isAvailable() && mInterstitialAd != null && mInterstitialAd.isLoaded());
        }

        @Override
        public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
            if (mInterstitialAd != null) {
                // Only RESUME with an existing ad object is handled; every other action is
                // ignored.
                switch (action) {
                    case RESUME:
                        initializeProviderSDK(activity);
                        break;
                }
            }
        }

    @Override
    public void onAdClosed() {
        // Only logged; the base class's close event is sent from onInterstitialDismissed.
        AdsATALog.i("#PROVIDER =YANDEX=(Interstitial) AD CLOSED");
    }

    @Override
    public void onInterstitialFailedToLoad(AdRequestError adRequestError) {
        loadFail(adRequestError.getDescription());
    }

    @Override
    public void onAdLeftApplication() {
        AdsATALog.i("#PROVIDER =YANDEX=(Interstitial) AD LEFT");
    }

    @Override
    public void onInterstitialLoaded() {
        loadSuccess();
    }

    @Override
    public void onInterstitialShown() {
        start();
    }

    @Override
    public void onInterstitialDismissed() {
        // Reports the close without requesting a new ad; loading happens again only through init.
        close();
    }

    @Override
    public void onAdOpened() {
        AdsATALog.i("#PROVIDER =YANDEX=(Interstitial) AD OPENED");
    }
}
