/* Stand-in for the TapSense SDK, which can't be had here (see standin.StandInAd). */
package com.tapsense.android.publisher;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandInAd;

public class TapSenseAdView extends FrameLayout {
    private String adUnitId;
    private TapSenseAdViewListener listener;

    public TapSenseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdViewListener(TapSenseAdViewListener listener) {
        this.listener = listener;
    }

    public void setAutoRefresh(boolean autoRefresh) {
    }

    public void setKeywordMap(TSKeywordMap keywordMap) {
    }

    public void loadAd() {
        // Here fill depends only on StandInAd.hasId of the ad unit id, where the SDK requests its
        // ad over the network.
        final boolean fill = StandInAd.hasId(adUnitId);
        removeAllViews();
        if (fill)
            addView(StandInAd.banner(getContext(), "TapSense", adUnitId, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdViewExpanded(TapSenseAdView.this);
                    listener.onAdViewCollapsed(TapSenseAdView.this);
                }
            }));
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (fill)
                    listener.onAdViewLoaded(TapSenseAdView.this);
                else
                    listener.onAdViewFailedToLoad(TapSenseAdView.this, TSErrorCode.INVALID_AD_UNIT_ID);
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
