/* Stand-in for the Google Mobile Ads SDK, which can't be had here (see standin.StandInAd). */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import standin.StandInAd;

/**
 * Loads one native ad of the unit: a content ad when the caller takes them, else an app install ad.
 */
public final class AdLoader {
    /**
     * Whatever the ad request holds, the ad's texts are fixed and only the unit id varies them,
     * unlike the Google Mobile Ads SDK, which fetches the ad from its servers.
     */
    private final String adUnitId;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        contentListener = builder.contentListener;
        appInstallListener = builder.appInstallListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (!StandInAd.hasId(adUnitId)) {
                    adListener.onAdFailedToLoad(1);
                    return;
                }
                String headline = "Google Admob native ad";
                String body = "Ad unit " + adUnitId;
                String icon = StandInAd.url("admob", adUnitId, "icon.png");
                String image = StandInAd.url("admob", adUnitId, "image.png");
                // With both listeners set, this stub always gives a content ad, while the real SDK
                // may serve either format.
                if (contentListener != null)
                    contentListener.onContentAdLoaded(new NativeContentAd(headline, body, "Open", icon, image));
                else
                    appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(headline, body, "Install", icon, image));
            }
        });
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
