/* Stand-in for the InMobi SDK, which can't be had here (see standin.StandInAd). */
package com.inmobi.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

import standin.StandInAd;

public class InMobiBanner extends FrameLayout {
    private final long placementId;
    private BannerAdListener listener;

    public InMobiBanner(Activity activity, long placementId) {
        super(activity);
        this.placementId = placementId;
    }

    public void setKeywords(String keywords) {
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored, so no banner ever refreshes here, unlike the InMobi SDK, whose banners refresh by
     * default.
     */
    public void setEnableAutoRefresh(boolean enabled) {
    }

    /**
     * Fill depends on the account id given to InMobiSdk.init, not on the placement, which only
     * labels the banner.
     */
    public void load() {
        final boolean fill = StandInAd.hasId(InMobiSdk.getAccountId());
        removeAllViews();
        if (fill)
            addView(StandInAd.banner(getContext(), "InMobi", String.valueOf(placementId), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdInteraction(InMobiBanner.this, new HashMap<Object, Object>());
                    listener.onUserLeftApplication(InMobiBanner.this);
                }
            }));
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (fill)
                    listener.onAdLoadSucceeded(InMobiBanner.this);
                else
                    listener.onAdLoadFailed(InMobiBanner.this, InMobiAdRequestStatus.notInitialized());
            }
        });
    }

    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner banner);

        void onAdDismissed(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner banner);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
    }
}
