/* Stand-in for the MoPub SDK, which can't be had here (see standin.StandInAd). */
package com.mopub.nativeads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAd;

/**
 * Delivers one static native ad per request of a named ad unit.
 */
public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    /**
     * Parameters are ignored and the ad is always static, even when only a video renderer is
     * registered, unlike MoPub.
     */
    public void makeRequest(RequestParameters parameters) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAd.hasId(adUnitId) && !renderers.isEmpty())
                    listener.onNativeLoad(new NativeAd(new StaticNativeAd(adUnitId)));
                else
                    listener.onNativeFail(NativeErrorCode.INVALID_REQUEST_URL);
            }
        });
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
