/* Stand-in for the Smaato SDK, which can't be had here (see standin.StandInAd). */
package com.smaato.soma.video;

import android.content.Context;

import com.smaato.soma.internal.FullScreenAd;
import com.smaato.soma.internal.FullScreenListener;

public class RewardedVideo extends FullScreenAd {
    private RewardedVideoListener listener;

    public RewardedVideo(Context context) {
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected FullScreenListener listener() {
        return listener;
    }

    @Override
    protected void played() {
        // All quartiles fire at once here, while the SDK reports each one during playback.
        listener.onRewardedVideoStarted();
        listener.onFirstQuartileCompleted();
        listener.onSecondQuartileCompleted();
        listener.onThirdQuartileCompleted();
        listener.onRewardedVideoCompleted();
    }
}
