/* Stand-in for the Google Mobile Ads SDK, which can't be had here (see standin.StandInAd). */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandInAd;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * There is no check that size and unit id were set, unlike the Google Mobile Ads SDK, whose
     * loadAd throws IllegalStateException then.
     */
    public void loadAd(AdRequest request) {
        final boolean fill = StandInAd.hasId(adUnitId);
        if (fill) {
            removeAllViews();
            addView(StandInAd.banner(getContext(), "Google Admob", adUnitId, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdOpened();
                    listener.onAdLeftApplication();
                }
            }));
        }
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (fill)
                    listener.onAdLoaded();
                else
                    listener.onAdFailedToLoad(1);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
