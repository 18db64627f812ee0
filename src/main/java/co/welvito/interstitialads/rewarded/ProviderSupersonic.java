/*
 * Rewarded-video variant of the ironSource (Supersonic) provider. onAfterInit registers one
 * listener object and initialises the SDK for the rewarded video unit. From then on the SDK's
 * availability, start, reward, close and show-failure events are forwarded to the base's
 * callbacks. An ad counts as available only when the SDK reports a ready video and the base's
 * initializationState equals 3.
 */
package co.welvito.interstitialads.rewarded;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.interstitialads.InterstitialAdsManager;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Map;

public class ProviderSupersonic extends co.welvito.interstitialads.ProviderSupersonic {

    public void showAd() {
        IronSource.showRewardedVideo();
    }

    public boolean isAvailable() {
        // Both checks must hold: a ready video in the SDK is not enough while the base has not
        // reached state 3.
        return IronSource.isRewardedVideoAvailable() && (initializationState == 3);
    }

    protected static boolean isProviderInstalled() {
        return co.welvito.interstitialads.ProviderSupersonic.isProviderInstalled();
    }

    public ProviderSupersonic(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    /**
     * Subscriptions callbacks on events
     */

    private RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            close();
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            // Availability changes double as load results, and false is reported as a load failure
            // with an empty message.
            if (available) {
                loadSuccess();
            } else {
                loadFail("");
            }
        }

        @Override
        public void onRewardedVideoAdStarted() {
            start();
        }

        @Override
        public void onRewardedVideoAdEnded() {

        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            rewardComplete();
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            showFailed();
        }
    };

    /**
     * The listener is registered before init, so it is already in place for any event that init
     * triggers.
     */
    protected void onAfterInit(Activity activity) {
        // Subscribe for video events
        IronSource.setRewardedVideoListener(rewardedVideoListener);
        // Initialize rewarded video ad
        IronSource.init(activity, getProvider().getAppId(), IronSource.AD_UNIT.REWARDED_VIDEO);
    }
}
