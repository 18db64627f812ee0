/*
 * Rewarded-video variant of the StartApp interstitial provider. After the base initialises, it
 * requests a rewarded video and reports load, show failure and video completion through the base's
 * callbacks. Each show immediately requests the next rewarded video, so one is normally queued for
 * the following show.
 */
package co.welvito.interstitialads.rewarded;

import co.welvito.common.AdProviderDTO;
import co.welvito.interstitialads.InterstitialAdsManager;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.common.model.AdPreferences;

import java.util.Map;

public final class ProviderStartApp extends co.welvito.interstitialads.ProviderStartApp implements VideoListener {

    protected static boolean isProviderInstalled() {
        return co.welvito.interstitialads.ProviderStartApp.isProviderInstalled();
    }

    public ProviderStartApp(String adType, Map<String, AdProviderDTO> providers,
            InterstitialAdsManager interstitialAdsManager) {
        super(adType, providers, interstitialAdsManager);
    }

    @Override
    protected void onAfterInit(AdPreferences adPreferences) {
        mInterstitialAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, adPreferences, this);
        mInterstitialAd.setVideoListener(this);
    }

    @Override
    public void showAd() {
        if (mInterstitialAd == null) {
            showFailed();
            return;
        }

        // The next video is requested right after showing, and without the AdPreferences used at
        // init.
        mInterstitialAd.showAd(this);
        mInterstitialAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, this);
    }

    @Override
    public void onReceiveAd(Ad ad) {
        loadSuccess();
    }

    @Override
    public void onVideoCompleted() {
        rewardComplete();
    }
}
