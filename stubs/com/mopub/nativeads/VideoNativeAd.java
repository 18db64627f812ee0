/* Stand-in for the MoPub SDK, which can't be had here (see standin.StandInAd). */
package com.mopub.nativeads;

public class VideoNativeAd extends BaseNativeAd {
    VideoNativeAd(String adUnitId) {
        super(adUnitId);
    }
}
