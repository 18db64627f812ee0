/*
 * Plugs the RTB InterstitialAd family into the shared provider lifecycle and marks the provider as
 * RTB. init chooses RewardedVideoAd, VideoAd or a plain InterstitialAd from the ad type, applies
 * location targeting, registers itself as listener and starts loading at once. Load results go to
 * the base class's RTB success or failure paths, and a success records the id of the provider that
 * filled the ad. Show, show failure, click, close and reward events map to the matching base
 * calls.
 */
package co.welvito.interstitialads;

import android.app.Activity;
import android.location.Location;

import co.welvito.ads.rtb.InterstitialAd;
import co.welvito.ads.rtb.InterstitialAdEventListener;
import co.welvito.ads.rtb.RewardedVideoAd;
import co.welvito.ads.rtb.VideoAd;
import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;

import java.util.Map;

public class ProviderWelviTo extends InterstitialProviderBase implements InterstitialAdEventListener {

    InterstitialAd mInterstitialAd;
    /**
     * Zero until a load succeeds; after that it holds the id reported by onAdLoadSuccess, which
     * getRtbProviderId returns.
     */
    private int rtbProviderId = 0;

    protected ProviderWelviTo(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    protected static boolean isProviderInstalled() {
        // No class lookup is made; this provider always counts as installed.
        return true;
    }

    @Override
    protected void init(Activity activity) {
        // "reward" gives a RewardedVideoAd, "video" gives a VideoAd, and any other type gives a
        // plain InterstitialAd; each one gets the SDK key from the manager's context.
        if (getAdType().equals("reward")) {
            mInterstitialAd = new RewardedVideoAd(activity, interstitialAdsManager.getWelviToContext().getSdkKey());
        } else if (getAdType().equals("video")) {
            mInterstitialAd = new VideoAd(activity, interstitialAdsManager.getWelviToContext().getSdkKey());
        } else {
            mInterstitialAd = new InterstitialAd(activity, interstitialAdsManager.getWelviToContext().getSdkKey());
        }

        WelviToContext aContext = interstitialAdsManager.getWelviToContext();
        String lat = aContext.getTargetingParam("latitude");
        String lon = aContext.getTargetingParam("longitude");
        Location location = TargetingParam.getLocation(lat, lon);
        if (location != null) {
            mInterstitialAd.setLocation(location);
        }
        // The listener is registered before load, so load callbacks reach this provider.
        mInterstitialAd.setInterstitialAdEventListener(this);

        // Each init call creates a new ad object and starts a new load, replacing any earlier ad.
        mInterstitialAd.load();
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && (mInterstitialAd != null) && mInterstitialAd.isReadyToShow();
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
    }

    @Override
    public boolean isRTB() {
        return true;
    }

    @Override
    public int getRtbProviderId() {
        return rtbProviderId;
    }

    @Override
    public void onAdLoadSuccess(int providerId) {
        // The id is stored before successInitRTBProvider runs, so getRtbProviderId already returns
        // the new value during that call.
        rtbProviderId = providerId;
        successInitRTBProvider();
    }

    @Override
    public void onAdLoadFailure(String error) {
        failureInitRTBProvider(error);
    }

    @Override
    public void onAdShow() {
        start();
    }

    @Override
    public void onAdShowFailed() {
        showFailed();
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
    public void onAdRewardComplete() {
        rewardComplete();
    }
}
