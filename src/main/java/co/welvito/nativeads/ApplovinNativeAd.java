/*
 * Wraps an AppLovin native ad as a NativeAd. Every text, address and rating getter reads straight
 * from the wrapped provider object, and all four size getters return 0.
 */
package co.welvito.nativeads;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAd;

/**
 * Native ad of AppLovin, with its own click and impression addresses.
 */
public final class ApplovinNativeAd extends NativeAd {
    private final AppLovinNativeAd providerAd;

    /**
     * The constructor is protected on a final class, so only code in this package can create the
     * wrapper.
     */
    protected ApplovinNativeAd(Context context, AppLovinNativeAd ad) {
        super(context);
        providerAd = ad;
    }

    @Override
    public String getTitle() {
        return providerAd.getTitle();
    }

    @Override
    public String getDescriptionText() {
        return providerAd.getDescriptionText();
    }

    @Override
    public String getIconUrl() {
        return providerAd.getIconUrl();
    }

    // AppLovin gives no image dimensions.
    @Override
    public float getIconWidth() {
        return 0;
    }

    @Override
    public float getIconHeight() {
        return 0;
    }

    @Override
    public String getImageUrl() {
        return providerAd.getImageUrl();
    }

    @Override
    public float getImageWidth() {
        return 0;
    }

    @Override
    public float getImageHeight() {
        return 0;
    }

    @Override
    public String getCtaText() {
        return providerAd.getCtaText();
    }

    /**
     * Click and impression addresses come from the provider, so the base class has addresses to
     * use.
     */
    @Override
    public String getClickUrl() {
        return providerAd.getClickUrl();
    }

    @Override
    public String getImpressionTrackingUrl() {
        return providerAd.getImpressionTrackingUrl();
    }

    /**
     * The rating is passed on as the provider reports it.
     */
    @Override
    public float getStarRaiting() {
        return providerAd.getStarRating();
    }
}
