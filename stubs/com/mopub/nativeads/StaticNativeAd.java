/* Stand-in for the MoPub SDK, which can't be had here (see standin.StandInAd). */
package com.mopub.nativeads;

import android.view.View;

public class StaticNativeAd extends BaseNativeAd {
    private boolean impressionRecorded;

    StaticNativeAd(String adUnitId) {
        super(adUnitId);
    }

    public void recordImpression(View view) {
        impressionRecorded = true;
    }

    public boolean isImpressionRecorded() {
        return impressionRecorded;
    }

    public void handleClick(View view) {
    }
}
