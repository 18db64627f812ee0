/*
 * Starts the SDK setup. initializeSDK stores the requested mask and asks the server for
 * credentials, with this object as the callback. On success, the answer is loaded into the shared
 * WelviToContext, in-house ads start when they are used, and each type whose bits are in the mask
 * gets its provider priority list. Native also reports whether any provider is queued. On failure,
 * only banners are set up.
 */
package co.welvito.init;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.inhouse.WelviToInHouse;
import co.welvito.interstitialads.InterstitialAdProviderPopulateBase;
import co.welvito.interstitialads.rewarded.RewardedAdProviderPopulateBase;
import co.welvito.logger.AdsATALog;
import co.welvito.nativeads.NativeAdsManager;
import co.welvito.requests.RequestManager;
import co.welvito.requests.ServerRequestCallback;
import co.welvito.requests.ServerResponseStatus;

import java.util.List;

import org.json.JSONObject;

/**
 * Asks the server for the app's configuration and builds the waterfall of each ad type in the mask.
 */
final class AdTypeInitializer implements ServerRequestCallback {
    private final WelviTo welvito;
    /**
     * Set by initializeSDK before the request is made, so both callbacks test the same mask.
     */
    private int adTypeMask;

    AdTypeInitializer(WelviTo welvito) {
        this.welvito = welvito;
    }

    void initializeSDK(Activity activity, int adTypeMask) {
        this.adTypeMask = adTypeMask;
        WelviToContext aContext = welvito.getWelviToContext();
        RequestManager.getCredentials(aContext, aContext.getSdkKey(), adTypeMask, this);
    }

    /**
     * True only when every bit of mask is set; for example, adTypeMask 6 (binary 110) contains 2
     * but not 3 (binary 011).
     */
    private boolean inMask(int mask) {
        return (adTypeMask & mask) == mask;
    }

    @Override
    public void onTaskDone(JSONObject json) {
        WelviToContext aContext = welvito.getWelviToContext();
        // Providers are prepared before the waterfall flag is set and before any list below is
        // built from the context.
        aContext.prepareProviders(json);
        aContext.setIsWaterFallInitialized(true);
        AdsATALog.i("WelviToSDK: initialized, waterfalls " + aContext.getProvidersQueues());
        if (aContext.isInHouseUsed())
            WelviToInHouse.initializeSDK(aContext.getActivity(), aContext.getSdkKey(), adTypeMask);

        // Interstitial, image and video share one populate base class, told apart by type name;
        // rewarded uses its own class.
        if (inMask(WelviTo.MASK_INTERSTITIAL))
            aContext.getInterstitialAdsManager().createProviderPriorityLists(AdType.INTERSTITIAL, new InterstitialAdProviderPopulateBase(aContext, AdType.INTERSTITIAL));
        if (inMask(WelviTo.MASK_IMAGE))
            aContext.getImageAdsManager().createProviderPriorityLists(AdType.IMAGE, new InterstitialAdProviderPopulateBase(aContext, AdType.IMAGE));
        if (inMask(WelviTo.MASK_VIDEO))
            aContext.getVideoAdsManager().createProviderPriorityLists(AdType.VIDEO, new InterstitialAdProviderPopulateBase(aContext, AdType.VIDEO));
        if (inMask(WelviTo.MASK_REWARDED))
            aContext.getRewardedAdsManager().createProviderPriorityLists(AdType.REWARD, new RewardedAdProviderPopulateBase(aContext, AdType.REWARD));
        if (inMask(WelviTo.MASK_NATIVE)) {
            NativeAdsManager nativeAdsManager = aContext.getNativeAdsManager();
            nativeAdsManager.createProviderPriorityList();
            // Success needs at least one provider in the server's "native" queue; a missing or
            // empty queue reports failure instead.
            List<String> queue = aContext.getProvidersQueues().get(AdType.NATIVE);
            if (queue != null && queue.size() > 0)
                nativeAdsManager.notifyNativeLoad();
            else
                nativeAdsManager.notifyNativeLoadFail("There is no native ad provider");
        }
        // Banners get a list on this path too, just as on the error path.
        if (inMask(WelviTo.MASK_BANNER))
            aContext.getBannerAdsManager().createProviderPriorityList();
    }

    /**
     * The waterfalls stay empty; banners are still told, so a test banner shows the state.
     */
    @Override
    public void onTaskError(String error, ServerResponseStatus status) {
        AdsATALog.i(String.format("WelviToSDK: initialization failed, %s: %s", status, error));
        if (inMask(WelviTo.MASK_BANNER))
            welvito.getWelviToContext().getBannerAdsManager().createProviderPriorityList();
    }
}
