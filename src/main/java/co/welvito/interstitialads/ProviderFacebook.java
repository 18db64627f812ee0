/*
 * Adapts the Facebook ads interstitial to the provider base. init replaces any earlier ad with a
 * new one and loads it, with the provider itself as the ad listener. Each SDK callback is
 * forwarded to the matching base report.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Map;

public class ProviderFacebook extends InterstitialProviderBase
        implements InterstitialAdListener {
    private InterstitialAd interstitialAd;

    /**
     * Detects the SDK by loading its interstitial class by name; if the class is absent, the
     * result is false.
     */
    static boolean isProviderInstalled() {
        boolean installed = false;
        try {
            Class.forName("com.facebook.ads.InterstitialAd");
            installed = true;
        } catch (ClassNotFoundException e) {

        }
        return installed;
    }

    protected ProviderFacebook(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    @Override
    protected void init(Activity activity) {
        AdSettings.addTestDevice("56c29dbc09169a18417a80f79a6c4d88");
        // Creates a new ad, in place of the destroyed earlier one, and starts loading on every
        // init; only the app key is used as the placement id.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(activity, getProvider().getAppKey());
        // The listener is attached before loadAd so that the load result reaches onAdLoaded or
        // onError.
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void showAd() {
        if (interstitialAd != null) {
            interstitialAd.show();
        } else {
            showFailed();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // Before the first init there is no ad, so every action is ignored.
        if (interstitialAd != null) {
            switch (action) {
                case PAUSE:
                    break;
                case RESUME:
                    // On resume an ad that was shown or never loaded is replaced by a fresh one; a
                    // loaded ad is kept.
                    if (!interstitialAd.isAdLoaded()) {
                        initializeProviderSDK(activity);
                    }
                    break;
                case DESTROY:
                    // The field still refers to the destroyed ad; the next init replaces it.
                    interstitialAd.destroy();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        start();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        close();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Any SDK error, including one after loading, is reported as a load failure.
        loadFail(adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        loadSuccess();
    }

    @Override
    public void onAdClicked(Ad ad) {
        click();
    }

    /**
     * Impressions are not reported; start comes from onInterstitialDisplayed.
     */
    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
