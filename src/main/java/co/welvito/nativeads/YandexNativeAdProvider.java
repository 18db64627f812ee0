/*
 * Loads Yandex native ads, treating the provider's appKey as the API key and its appId as the
 * block id. The constructor activates YandexMetrica with the key only when both values are
 * non-empty. loadAd checks them again and allows one pending request, tracked by mNativeAdLoader.
 * It builds an AdRequest from the "interests", "latitude" and "longitude" targeting values and
 * configures a loader for the block id with "medium" and "large" image sizes. Content and
 * app-install results are both wrapped in YandexNativeAd and sent through getAds to adLoadSuccess,
 * and failures go to onLoadAdFailed. All three callbacks clear the loader.
 */
package co.welvito.nativeads;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.TargetingParam;

import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdLoaderConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAppInstallAd;
import com.yandex.mobile.ads.nativeads.NativeContentAd;

public class YandexNativeAdProvider extends NativeAdProvider implements NativeAdLoader.OnLoadListener {

    private NativeAdLoader mNativeAdLoader = null;
    private String mApiKey;
    private String mBlockId;

    public YandexNativeAdProvider(Context context, Integer providerId, AdProviderDTO provider, NativeAdsManager nativeAdsManager, OnAdLoadListener onAdLoadListener) {
        super(context, providerId, provider, nativeAdsManager, onAdLoadListener);

        mApiKey = provider.getAppKey();
        mBlockId = provider.getAppId();

        // With either value empty, activation is skipped and loadAd later reports the empty-key
        // failure.
        if (mApiKey != null && mApiKey.length() > 0 && mBlockId != null && mBlockId.length() > 0) {
            YandexMetrica.activate(context, mApiKey);
        }
    }

    static boolean isProviderInstalled() {
        boolean installed = false;
        try {
            Class.forName("com.yandex.mobile.ads.MobileAds");
            installed = true;
        }
        catch (final ClassNotFoundException e) {}
        return installed;
    }

    @Override
    public void loadAd(final int count) {
        if (mApiKey != null && mApiKey.length() != 0 && mBlockId != null && mBlockId.length() != 0) {
            // A non-null loader means a request is still pending, so the call is refused instead
            // of starting a second one.
            if (mNativeAdLoader != null) {
                onAdLoadListener.onLoadAdFailed("Yandex is already instantiated", this);
            } else {

                WelviToContext aContext = nativeAdsManager.getWelviToContext();

                String interests = aContext.getTargetingParam("interests");
                String lat = aContext.getTargetingParam("latitude");
                String lon = aContext.getTargetingParam("longitude");

                final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                if (interests != null) {
                    adRequestBuilder.withContextQuery(interests);
                }

                // The location is added only when TargetingParam.getLocation returns a non-null
                // value for the two raw strings.
                Location location = TargetingParam.getLocation(lat, lon);
                if (location != null) {
                    adRequestBuilder.withLocation(location);
                }

                final AdRequest adRequest = adRequestBuilder.build();

                final NativeAdLoaderConfiguration adLoaderConfiguration =
                        new NativeAdLoaderConfiguration.Builder(mBlockId, true)
                                .setImageSizes(new String[]{"medium", "large"})
                                .build();

                // This provider is registered as the listener before the request is issued, so its
                // callbacks handle the result.
                mNativeAdLoader = new NativeAdLoader(context, adLoaderConfiguration);
                mNativeAdLoader.setOnLoadListener(this);
                mNativeAdLoader.loadAd(adRequest);
            }
        } else {
            onAdLoadListener.onLoadAdFailed("Yandex native load fail. API_KEY or BLOCK_ID is empty", this);
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
        // Any code other than 4 keeps Yandex's description with a "Yandex: " prefix.
        String errMsg = "Yandex: " + adRequestError.getDescription();
        // error code 4: no ad to show
        if (adRequestError.getCode() == 4) {
            errMsg = "No Fill";
        }
        onAdLoadListener.onLoadAdFailed(errMsg, this);
        // Clearing the loader lets the next loadAd create a fresh one.
        mNativeAdLoader = null;
    }

    @Override
    public void onAppInstallAdLoaded(@NonNull NativeAppInstallAd nativeAppInstallAd) {
        // App-install and content results take the same path; only the YandexNativeAd constructor
        // differs.
        final NativeAd yandexNativeAd = new YandexNativeAd(context, nativeAppInstallAd);
        adLoadSuccess(getAds(yandexNativeAd));
        mNativeAdLoader = null;
    }

    @Override
    public void onContentAdLoaded(@NonNull NativeContentAd nativeContentAd) {
        final NativeAd yandexNativeAd = new YandexNativeAd(context, nativeContentAd);
        adLoadSuccess(getAds(yandexNativeAd));
        mNativeAdLoader = null;
    }
}
