/*
 * Extends the interstitial NativeX provider with reward reporting. init registers this object as
 * the SDK's reward listener before the inherited setup runs. Each redeem callback is reported as a
 * completed reward, without reading the reward data.
 */
package co.welvito.interstitialads.rewarded;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.interstitialads.InterstitialAdsManager;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.listeners.RewardListener;

import java.util.Map;

public class ProviderNativeX extends co.welvito.interstitialads.ProviderNativeX implements RewardListener {

    /**
     * Reports whether the NativeX monetization manager class can be loaded by name.
     */
    static boolean isProviderInstalled() {
        boolean res = false;
        try {
            Class.forName("com.nativex.monetization.MonetizationManager");
            res = true;
        } catch (ClassNotFoundException e) {
            res = false;
        }
        return res;
    }

    public ProviderNativeX(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    @Override
    protected void init(Activity activity) {
        // Set before super.init so that the listener is in place before the inherited setup
        // starts.
        MonetizationManager.setRewardListener(this);

        super.init(activity);
    }

    @Override
    public void onRedeem(RedeemRewardData redeemRewardData) {
        rewardComplete();
    }
}
