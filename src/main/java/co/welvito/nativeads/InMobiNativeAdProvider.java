/*
 * Requests InMobi native ads one at a time and passes them to the shared NativeAdProvider flow.
 * The constructor needs an Activity context; it initializes the InMobi SDK with the provider's app
 * id and stores the app key as the placement id. loadAd creates an InMobiNative with this provider
 * as the listener. The load callbacks either wrap the ad or report the failure, and both clear the
 * pending request.
 */
package co.welvito.nativeads;

import android.app.Activity;
import android.content.Context;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;

/**
 * Implementing InMobi Native Ad Provider
 */
public final class InMobiNativeAdProvider extends NativeAdProvider implements InMobiNative.NativeAdListener {
    private InMobiNative nativeAd;
    private String placementId;

    static boolean isProviderInstalled() {
        boolean result = false;
        try {
            Class.forName("com.inmobi.ads.InMobiNative");
            result = true;
        } catch (ClassNotFoundException ignored) {
        }

        return result;
    }

    protected InMobiNativeAdProvider(Context context, Integer providerId, AdProviderDTO provider, NativeAdsManager nativeAdsManager, OnAdLoadListener onAdLoadListener) {
        super(context, providerId, provider, nativeAdsManager, onAdLoadListener);

        // Without an Activity, the failure is reported from inside the constructor and placementId
        // stays null, so every later loadAd fails with the empty placement message.
        if ( !(context instanceof Activity) ) {
            onAdLoadListener.onLoadAdFailed("InMobi native load fail. Need Activity", this);
            return;
        }

        InMobiSdk.init((Activity) context, provider.getAppId());
        placementId = provider.getAppKey();
    }

    @Override
    public void loadAd(int adCnt) {
        if ( placementId == null || placementId.length() == 0 ) {
            onAdLoadListener.onLoadAdFailed("InMobi native load fail. PLACEMENT_ID is empty", this);
            return;
        }

        // A non-null nativeAd means a request is still pending, so a second call reports failure
        // instead of starting another.
        if (nativeAd != null) {
            onAdLoadListener.onLoadAdFailed("InMobi is already instantiated", this);
        } else {
            // The placement id must parse as a long; a non-numeric value makes Long.parseLong
            // throw NumberFormatException.
            nativeAd = new InMobiNative((Activity) context, Long.parseLong(placementId), this);

            WelviToContext aContext = nativeAdsManager.getWelviToContext();
            // The WelviTo "keywords" targeting parameter is forwarded to InMobi before the load
            // starts.
            nativeAd.setKeywords(aContext.getTargetingParam("keywords"));

            nativeAd.load();
        }
    }

    @Override
    public void onAdLoadSucceeded(InMobiNative inMobiNative) {
        adLoadSuccess(getAds(new InMobiNativeAd(context, inMobiNative)));
        nativeAd = null;
    }

    @Override
    public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
        String error = "InMobi: " + inMobiAdRequestStatus.getMessage();
        // No-fill is reported as "No Fill"; other statuses carry the SDK message with an "InMobi:
        // " prefix.
        if (inMobiAdRequestStatus.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL) {
            error = "No Fill";
        }
        onAdLoadListener.onLoadAdFailed(error, this);
        nativeAd = null;
    }

    @Override
    public void onAdDismissed(InMobiNative inMobiNative) {

    }

    @Override
    public void onAdDisplayed(InMobiNative inMobiNative) {

    }

    @Override
    public void onUserLeftApplication(InMobiNative inMobiNative) {

    }
}
