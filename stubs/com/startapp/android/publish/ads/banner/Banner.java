/* Stand-in for the StartApp SDK, which can't be had here (see standin.StandInAd). */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.common.model.AdPreferences;

import standin.StandInAd;

/**
 * Loads its ad when it is attached to a window.
 */
public class Banner extends FrameLayout {
    private BannerListener listener;
    private boolean loaded;

    public Banner(Context context, AdPreferences preferences) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded)
            return;
        loaded = true;
        // Here fill only needs StartAppSDK.init to have set an app id, where the SDK requests its
        // banner over the network.
        final boolean fill = StartAppSDK.isInitialized();
        if (fill)
            addView(StandInAd.banner(getContext(), "StartApp", StartAppSDK.getAppId(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(Banner.this);
                }
            }));
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (fill)
                    listener.onReceiveAd(Banner.this);
                else
                    listener.onFailedToReceiveAd(Banner.this);
            }
        });
    }

    public void hideBanner() {
        setVisibility(GONE);
    }

    public void showBanner() {
        setVisibility(VISIBLE);
    }
}
