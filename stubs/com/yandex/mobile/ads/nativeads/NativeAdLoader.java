/* Stand-in for the Yandex Mobile Ads SDK and AppMetrica, which can't be had here (see standin.StandInAd). */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;

import standin.StandInAd;

/**
 * Loads one content ad of the block per request.
 */
public class NativeAdLoader {
    private final NativeAdLoaderConfiguration configuration;
    private OnLoadListener listener;

    public NativeAdLoader(Context context, NativeAdLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    /**
     * This stub only ever delivers a content ad and never calls onAppInstallAdLoaded, unlike the
     * real SDK, which can return either kind.
     */
    public void loadAd(AdRequest request) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAd.hasId(configuration.blockId))
                    listener.onContentAdLoaded(new NativeContentAd(configuration.blockId));
                else
                    listener.onAdFailedToLoad(new AdRequestError(AdRequestError.INVALID_REQUEST, "Empty block id"));
            }
        });
    }

    public interface OnLoadListener {
        void onAdFailedToLoad(AdRequestError error);

        void onAppInstallAdLoaded(NativeAppInstallAd ad);

        void onContentAdLoaded(NativeContentAd ad);
    }
}
