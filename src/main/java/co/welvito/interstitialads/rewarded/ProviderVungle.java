/*
 * Rewarded variant of the Vungle provider. It reuses the base's vunglePub instance and marks the
 * shared global ad config as incentivized before playing or checking an ad.
 */
package co.welvito.interstitialads.rewarded;

import co.welvito.common.AdProviderDTO;
import co.welvito.interstitialads.InterstitialAdsManager;

import com.vungle.publisher.AdConfig;

import java.util.Map;

public class ProviderVungle extends co.welvito.interstitialads.ProviderVungle {

    protected static boolean isProviderInstalled() {
        return co.welvito.interstitialads.ProviderVungle.isProviderInstalled();
    }

    public ProviderVungle(String adType, Map<String, AdProviderDTO> providers, InterstitialAdsManager interstitialAdsManager) {
        super(adType, providers, interstitialAdsManager);
    }

    public void showAd() {
        if (vunglePub != null) {
            // The singleton ListenerAdapter is pointed at this provider before play, so playback
            // events reach it rather than another provider.
            ListenerAdapter listenerAdapter = ListenerAdapter.getInstance(ListenerAdapter.class);
            listenerAdapter.show(this);
            vunglePub.getGlobalAdConfig().setIncentivized(true);
            vunglePub.playAd();
        } else {
            showFailed();
        }
    }

    public boolean isAvailable() {
        if (vunglePub != null) {
            AdConfig adConfig = vunglePub.getGlobalAdConfig();
            adConfig.setIncentivized(true);
        }
        // Setting incentivized above is a side effect of this check, and it is applied even when
        // this returns false.
        return vunglePub != null && initializationState == 3 && vunglePub.isAdPlayable();
    }
}
