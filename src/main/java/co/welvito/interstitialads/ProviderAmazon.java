/*
 * Adapts Amazon's InterstitialAd to the shared provider lifecycle. init sets the app key on
 * AdRegistration, keeps one InterstitialAd per Activity, and starts a load when isAvailable is
 * false. The listener stores the loaded ad and reports loadSuccess. Load failure, expansion and
 * dismissal become loadFail, click and close. Collapse, resize and expiry only run the default
 * handler or write a log line. Availability relies on the SDK's isReady.
 */
package co.welvito.interstitialads;

import android.app.Activity;
import android.graphics.Rect;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.logger.AdsATALog;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ProviderAmazon extends InterstitialProviderBase {

    private InterstitialAd mInterstitialAd;
    /**
     * Held weakly so a finished Activity is not kept alive; an empty reference makes init create a
     * new ad.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    private DefaultAdListener adListener = new DefaultAdListener() {
        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            // Each override calls the DefaultAdListener version first and then reports to the base
            // class.
            super.onAdLoaded(ad, adProperties);
            // The cast holds because this listener is attached only to InterstitialAd objects, in
            // init.
            mInterstitialAd = (InterstitialAd) ad;
            loadSuccess();
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError error) {
            super.onAdFailedToLoad(ad, error);
            // Amazon's error message is passed on as the failure reason.
            loadFail(error.getMessage());
        }

        @Override
        public void onAdExpanded(Ad ad) {
            super.onAdExpanded(ad);
            click();
        }

        @Override
        public void onAdCollapsed(Ad ad) {
            super.onAdCollapsed(ad);
        }

        @Override
        public void onAdDismissed(Ad ad) {
            super.onAdDismissed(ad);
            // An interstitial ends with dismiss, which is reported as close. Resize and expiry are
            // only logged.
            AdsATALog.i("#PROVIDER =AMAZON=(Interstitial) AD DISMISSED.");
            close();
        }

        @Override
        public void onAdResized(Ad ad, Rect positionOnScreen) {
            super.onAdResized(ad, positionOnScreen);
            AdsATALog.i("#PROVIDER =AMAZON=(Interstitial) AD RESIZED.");
        }

        @Override
        public void onAdExpired(Ad ad) {
            super.onAdExpired(ad);
            AdsATALog.i("#PROVIDER =AMAZON=(Interstitial) AD EXPIRED.");
        }

    };

    ProviderAmazon(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    static boolean isProviderInstalled() {
        boolean isInstalled = false;
        try {
            Class.forName("com.amazon.device.ads.InterstitialAd");
            isInstalled = true;
        } catch (ClassNotFoundException ignored) {

        }
        return isInstalled;
    }

    @Override
    public void showAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.showAd();
        } else {
            showFailed();
        }
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && mInterstitialAd != null && mInterstitialAd.isReady();
    }

    @Override
    protected void init(Activity activity) {
        // The app key is set on every init call, before any ad object is created or loaded.
        AdRegistration.setAppKey(getProvider().getAppKey());

        Activity cActivity = mActivity.get();
        // Rebuild when the stored Activity is gone, is not equal to the one passed, or there is no
        // ad object yet; otherwise the current ad is kept.
        if (cActivity == null || !cActivity.equals(activity) || mInterstitialAd == null) {
            mActivity = new WeakReference<>(activity);
            mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setListener(adListener);
        }

        if (!isAvailable()) {
            // mInterstitialAd cannot be null here, because the branch above creates it whenever it
            // was null.
            mInterstitialAd.loadAd();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // Only RESUME does anything, and only once an ad object exists; it reinitializes through
        // the base class with the resumed Activity.
        if (mInterstitialAd != null) {
            switch (action) {
                case RESUME:
                    initializeProviderSDK(activity);
                    break;
            }
        }
    }
}
