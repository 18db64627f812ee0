/* Stand-in for the Facebook Audience Network SDK, which can't be had here (see standin.StandInAd). */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandInAd;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No ad is fetched and the ad size is ignored, unlike Facebook; a local banner appears if a
     * placement id is present.
     */
    public void loadAd() {
        final boolean fill = StandInAd.hasId(placementId);
        if (fill)
            addView(StandInAd.banner(getContext(), "Facebook", placementId, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(AdView.this);
                }
            }));
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (fill)
                    listener.onAdLoaded(AdView.this);
                else
                    listener.onError(AdView.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill: no placement id"));
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
