/* Stand-in for the Amazon Mobile Ads SDK, which can't be had here (see standin.StandInAd). */
package com.amazon.device.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandInAd;

public class AdLayout extends FrameLayout implements Ad {
    private DefaultAdListener listener = new DefaultAdListener();

    public AdLayout(Context context) {
        super(context);
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        // Fill here rests only on an app key being set, unlike Amazon's SDK, which requests the ad
        // over the network.
        final boolean fill = AdRegistration.hasAppKey();
        removeAllViews();
        if (fill)
            addView(StandInAd.banner(getContext(), "Amazon Mobile Ads", AdRegistration.appKey(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdExpanded(AdLayout.this);
                    listener.onAdCollapsed(AdLayout.this);
                }
            }));
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (fill)
                    listener.onAdLoaded(AdLayout.this, new AdProperties());
                else
                    listener.onAdFailedToLoad(AdLayout.this, new AdError("No app key"));
            }
        });
        return true;
    }

    public void destroy() {
        removeAllViews();
    }
}
