/* Stand-in for the MoPub SDK, which can't be had here (see standin.StandInAd). */
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandInAd;

public class MoPubView extends FrameLayout {
    private BannerAdListener listener;
    private String adUnitId;

    public MoPubView(Context context) {
        super(context);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ignored in this stub, so the banner never refreshes by itself, unlike MoPub, which refreshes
     * on a timer unless this is set false.
     */
    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void setKeywords(String keywords) {
    }

    public void loadAd() {
        final boolean fill = StandInAd.hasId(adUnitId);
        removeAllViews();
        if (fill)
            addView(StandInAd.banner(getContext(), "MoPub", adUnitId, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBannerClicked(MoPubView.this);
                }
            }));
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (fill)
                    listener.onBannerLoaded(MoPubView.this);
                else
                    listener.onBannerFailed(MoPubView.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
