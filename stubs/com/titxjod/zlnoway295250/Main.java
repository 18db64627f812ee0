/* Stand-in for the AirPush SDK, which can't be had here (see standin.StandInAd). */
package com.titxjod.zlnoway295250;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.StandInAd;

/**
 * Caches an ad when created; the 360 banner draws itself over the activity's content.
 */
public class Main {
    private final Activity activity;
    private View banner;

    public Main(Activity activity, AdListener listener) {
        this.activity = activity;
        load(listener);
    }

    private void load(final AdListener listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoading();
                if (AdConfig.isConfigured())
                    listener.onAdLoaded();
                else
                    listener.onError(AdListener.ErrorType.APP_ID_NOT_SET, "App id or api key not set");
            }
        });
    }

    public void start360BannerAd(final AdListener listener) {
        if (!AdConfig.isConfigured()) {
            load(listener);
            return;
        }
        remove360BannerAd(listener);
        TextView view = StandInAd.banner(activity, "AirPush", AdConfig.unit(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        banner = view;
        load(listener);
    }

    public void remove360BannerAd(AdListener listener) {
        if (banner != null && banner.getParent() != null)
            ((ViewGroup) banner.getParent()).removeView(banner);
        banner = null;
    }

    public void startInterstitialAd(AdConfig.AdType adType, final AdListener listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                // No ad is shown here and the ad type is ignored. Only onAdClosed is posted, where
                // the SDK shows an interstitial.
                listener.onAdClosed();
            }
        });
    }
}
