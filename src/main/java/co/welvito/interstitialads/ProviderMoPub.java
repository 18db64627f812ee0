/*
 * Adapts the MoPub interstitial to the provider base, with the provider as the ad's listener. init
 * creates and loads a new ad only when the activity changes or no ad exists, releasing the
 * previous one first; destroy releases the ad and clears the field. Each listener callback
 * forwards to the matching base report, and isAvailable combines the base check with the ad's
 * readiness.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ProviderMoPub extends InterstitialProviderBase
        implements MoPubInterstitial.InterstitialAdListener {
    private MoPubInterstitial mInterstitial;
    private WeakReference<Activity> mActivity = new WeakReference<>(null);


    protected ProviderMoPub(String adType, Map<String, AdProviderDTO> provider,
                            InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    /**
     * Checks for MoPub's core class by name; the interstitial class itself is not probed.
     */
    static boolean isProviderInstalled() {
        boolean installed = false;
        try {
            Class.forName("com.mopub.common.MoPub");
            installed = true;
        } catch (ClassNotFoundException e) {

        }
        return installed;
    }

    @Override
    protected void init(Activity activity) {
        Activity cActivity = mActivity.get();
        if (cActivity == null || !cActivity.equals(activity) || mInterstitial == null) {
            mActivity = new WeakReference<>(activity);
            // Releases any earlier ad first, so at most one interstitial is held.
            destroy();
            // The app key is passed as the ad unit id.
            mInterstitial = new MoPubInterstitial(activity,
                    getProvider().getAppKey());
            String kw =
                    interstitialAdsManager.getWelviToContext().getTargetingParam("keywords");
            if (kw != null) mInterstitial.setKeywords(kw);
            // Keywords and listener are set before load so that the request carries them and its
            // result reaches these callbacks; a null keyword value is skipped.
            mInterstitial.setInterstitialAdListener(this);
            mInterstitial.load();
        }
    }


    @Override
    public boolean isAvailable() {
        // False before the first init and after destroy.
        return super.isAvailable() && mInterstitial != null && mInterstitial.isReady();
    }

    @Override
    public void showAd() {
        if (mInterstitial == null) {
            showFailed();
        } else {
            mInterstitial.show();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (mInterstitial != null) {
            switch (action) {
                // Resume re-runs initialization, which rebuilds the ad only for another activity;
                // destroy releases the ad.
                case RESUME:
                    initializeProviderSDK(activity);
                    break;
                case DESTROY:
                    // After destroy the field is null, so later actions fail the null guard above
                    // until init builds a new ad.
                    destroy();
                    break;
                default:
                    // Other actions keep the current ad.
                    break;
            }
        }
    }

    private void destroy() {
        // A second call does nothing because the field is cleared after the first.
        if (mInterstitial != null) {
            mInterstitial.destroy();
            mInterstitial = null;
        }
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
        loadSuccess();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial,
                                     MoPubErrorCode moPubErrorCode) {
        // The error code's text is the failure message.
        loadFail(moPubErrorCode.toString());
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
        start();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
        click();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
        close();
    }
}
