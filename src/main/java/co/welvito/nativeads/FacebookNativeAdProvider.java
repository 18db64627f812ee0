/*
 * Requests one Facebook native ad at a time and hands the result to the shared NativeAdProvider
 * flow. The nativeAd field marks a load in progress: loadAd creates it and starts the request. The
 * SDK's onAdLoaded or onError callback then wraps or reports the result and clears the field, so
 * the next loadAd can proceed.
 */
package co.welvito.nativeads;

import android.content.Context;

import co.welvito.common.AdProviderDTO;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;

/**
 * Implementing Facebook Native Ad Provider
 */
public class FacebookNativeAdProvider extends NativeAdProvider implements AdListener {
    /**
     * Non-null only while a request is pending.
     */
    private com.facebook.ads.NativeAd nativeAd;
    private String placement;

    static boolean isProviderInstalled() {
        boolean result = false;
        try {
            Class.forName("com.facebook.ads.NativeAd");
            result = true;
        } catch (ClassNotFoundException ignored) {
        }

        return result;
    }

    public FacebookNativeAdProvider(Context context, Integer providerId, AdProviderDTO provider, NativeAdsManager nativeAdsManager, OnAdLoadListener onAdLoadListener) {
		super(context, providerId, provider, nativeAdsManager, onAdLoadListener);
        AdSettings.addTestDevice("56c29dbc09169a18417a80f79a6c4d88");
        placement = provider.getAppKey();
	}

	@Override
    public void loadAd(int numAds) {
        // A missing or empty app key fails immediately, without creating a request.
        if ( placement == null || placement.length() == 0 ) {
            onAdLoadListener.onLoadAdFailed("Facebook native load fail. placement is empty", this);
            return;
        }

        // A second call while a request is pending reports failure and leaves the pending request
        // running.
        if ( nativeAd != null ) {
            onAdLoadListener.onLoadAdFailed("Facebook is already instantiated", this);
        } else {
            nativeAd = new com.facebook.ads.NativeAd(context, placement);

            nativeAd.setAdListener(this);
            nativeAd.loadAd();
        }
    }

	@Override
	public void onError(Ad ad, AdError adError) {
		String error = "Facebook: " + adError.getErrorMessage();
		// No-fill is reported as "No Fill"; other errors carry the SDK message with a "Facebook: "
		// prefix.
		if (adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
			error = "No Fill";
		}
		onAdLoadListener.onLoadAdFailed(error, this);
		nativeAd = null;
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onAdLoaded(Ad ad) {
        // A callback for any ad other than the pending one is reported as a failure and still
        // clears the pending request.
        if (!ad.equals(nativeAd)) {
            onAdLoadListener.onLoadAdFailed("Facebook: Invalid ad", this);
            nativeAd = null;
            return;
        }

		// The wrapper keeps its own reference, so clearing the field afterwards does not affect
		// the delivered ad.
		NativeAd loadedAd = new FacebookNativeAd(context, nativeAd);
        this.adLoadSuccess(getAds(loadedAd));
		nativeAd = null;
	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}
}
