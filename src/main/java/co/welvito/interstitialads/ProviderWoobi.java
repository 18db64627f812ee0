/*
 * Wraps Woobi's vidget ad as an interstitial provider that can also report rewards. init
 * initializes the SDK, creates the vidget ad with a time-based client id, points listener and age
 * and gender targeting, and for non-reward ad types requests a non-incentivized video. The SDK's
 * onInitialized callback marks the ad ready, reports a load success and sets the app id on the ad;
 * until then isAvailable and showAd treat it as not ready. Rewards come from a positive points
 * amount and from video reward events, and only vidget show and close events reach the base class.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.Utilities;
import co.welvito.logger.AdsATALog;

import com.woobi.Woobi;
import com.woobi.WoobiError;
import com.woobi.WoobiEventListener;
import com.woobi.WoobiGetPointsListener;
import com.woobi.WoobiVidgetAd;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Map;

public class ProviderWoobi extends InterstitialProviderBase implements WoobiGetPointsListener, WoobiEventListener {

    private WoobiVidgetAd vidgetAd;
    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    /**
     * Cleared on each setup and set only by onInitialized; as a Boolean wrapper it is unboxed when
     * read in conditions.
     */
    private Boolean isWoobiProAdReady = false;

    public ProviderWoobi(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    static boolean isProviderInstalled() {
        boolean installed = false;
        try {
            Class.forName("com.woobi.Woobi");
            installed = true;
        } catch (ClassNotFoundException ignore) { }
        return installed;
    }

    @Override
    public void showAd() {
        // Showing needs both a vidget and the ready flag; otherwise the base class gets
        // showFailed.
        if (vidgetAd != null && isWoobiProAdReady) {
            vidgetAd.getAndShow();
        } else {
            showFailed();
        }
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() &&
                vidgetAd != null &&
                isWoobiProAdReady;
    }

    @Override
    protected void init(Activity activity) {
        Activity cActivity = mActivity.get();
        // Setup runs again only for another activity or when there is no vidget yet, so a
        // repeated init with the same activity keeps a ready ad.
        if (cActivity == null || !cActivity.equals(activity) || vidgetAd == null) {
            mActivity = new WeakReference<>(activity);
            // Reset before Woobi.init so readiness left over from an earlier activity cannot make
            // the new ad look available before the SDK reports.
            isWoobiProAdReady = false;
            // init sdk
            Woobi.init(activity, getProvider().getAppId(), this);
            vidgetAd = Woobi.getWoobiVidgetAd(activity, getProvider().getAppId());
            // Set Params
            String clientId = String.valueOf(new Date().getTime());
            vidgetAd.setClientId(clientId);
            vidgetAd.setGetPointsListener(this, getProvider().getAppKey());
            // Load Params
            WelviToContext aContext = interstitialAdsManager.getWelviToContext();
            String age = aContext.getTargetingParam("age");
            String gender = aContext.getTargetingParam("gender");
            // tryParseInt is checked first, so a non-numeric age is skipped instead of making
            // parseInt throw.
            if (age != null && Utilities.tryParseInt(age)){
                vidgetAd.setUserAge(Integer.parseInt(age));
            }
            if (gender != null) {
                // Any non-null gender text is passed through unchanged.
                vidgetAd.setUserGender(gender);
            }
            // Non-reward placements request a non-incentivized video
            if (!getAdType().equals("reward")) {
                vidgetAd.requestNonIncentVideo();
            }
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
    }

    @Override
    public void onInitialized() {
        AdsATALog.i(String.format("#PROVIDER =WOOBI=(%s) AD INITIALIZED", getAdType()));
        // The flag is set before loadSuccess, so code reacting to the load event already sees the
        // ad as ready.
        isWoobiProAdReady = true;
        loadSuccess();
        // Set App Id at WoobiAd
        if(vidgetAd!=null){
            vidgetAd.setAppId(getProvider().getAppId());
        }
    }

    @Override
    public void onPointsRetrieved(double amount) {
        // Zero or negative amounts give no reward.
        if(amount>0)
            rewardComplete();
    }

    @Override
    public void onError(WoobiError error) {
        // Every Woobi error counts as a load failure, with the error's toString as the reason.
        loadFail(error.toString());
    }

    /**
     * Events from the other Woobi surfaces are ignored; only the vidget is used here.
     */
    @Override public void onShowWoobiBoard() { }
    @Override public void onCloseWoobiBoard() { }
    @Override public void onShowWoobProDialog() { }
    @Override public void onCloseWoobProDialog() { }
    @Override public void onShowCarousel() { }
    @Override public void onCloseCarousel() { }
    @Override public void onShowSplash() { }
    @Override public void onCloseSplash() { }
    @Override public void onShowDisplay() { }
    @Override public void onCloseDisplay() { }

    @Override
    public void onShowVidget() {
        start();
    }

    @Override
    public void onCloseVidget() {
        close();
    }

    @Override
    public void onVideoReward(double amount, double bonusMultiplier) {
        // Rewards on every video reward event, whatever the amount, unlike onPointsRetrieved.
        rewardComplete();
    }

}
