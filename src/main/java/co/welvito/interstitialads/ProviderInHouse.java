/*
 * Bridges the in-house interstitial ad to the provider base. The provider passes itself as the
 * ad's event listener, and each event method forwards to the matching base report. The ad is
 * created once, on the first init, and afterwards is only resumed.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.ads.rtb.InterstitialAdEventListener;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.inhouse.InterstitialAd;

import java.util.Map;

public class ProviderInHouse extends InterstitialProviderBase implements InterstitialAdEventListener {
    protected InterstitialAd mInterstitialAd = null;

    public ProviderInHouse(String adType, Map<String, AdProviderDTO> provider,
                           InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    /**
     * Reports whether the in-house ad class can be loaded by name.
     */
    static boolean isProviderInstalled() {
        boolean installed = false;
        try {
            Class.forName("co.welvito.inhouse.InterstitialAd");
            installed = true;
        } catch (ClassNotFoundException e) {

        }
        return installed;
    }

    @Override
    public boolean isAvailable() {
        // Combines the base check with the ad's own readiness to show.
        return super.isAvailable() && mInterstitialAd.isReadyToShow();
    }

    @Override
    protected void init(Activity activity) {
        // Created only once; a later init with another activity keeps the ad built with the first
        // activity.
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(activity, getAdType(), this);
        }
    }

    @Override
    public void showAd() {
        mInterstitialAd.showAd();
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (mInterstitialAd != null) {
            switch (action) {
                // Only resume is forwarded, with the current activity; pause and destroy are
                // ignored.
                case RESUME:
                    mInterstitialAd.resume(activity);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAdLoadSuccess(int providerId) {
        // The provider id is ignored; only the success is reported.
        loadSuccess();
    }

    @Override
    public void onAdLoadFailure(String error) {
        loadFail(error);
    }

    @Override
    public void onAdShow() {
        start();
    }

    @Override
    public void onAdClick() {
        click();
    }

    @Override
    public void onAdClose() {
        close();
    }

    @Override
    public void onAdShowFailed() {
        showFailed();
    }

    @Override
    public void onAdRewardComplete() {
        rewardComplete();
    }
}
