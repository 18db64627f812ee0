/*
 * Wraps a StartApp native ad as a NativeAd, reading its texts, image addresses and rating from the
 * provider's details object. Impression and click reporting go to the provider SDK through
 * overrides of the base class's package-private hooks.
 */
package co.welvito.nativeads;

import android.content.Context;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;

/**
 * Native ad of StartApp. The SDK records the impression and handles the click, so there are no
 * tracking or click addresses here.
 */
public final class StartAppNativeAd extends NativeAd {
    private final NativeAdDetails providerAd;

    protected StartAppNativeAd(Context context, NativeAdDetails ad) {
        super(context);
        providerAd = ad;
    }

    @Override
    public String getTitle() {
        return providerAd.getTitle();
    }

    @Override
    public String getDescriptionText() {
        return providerAd.getDescription();
    }

    @Override
    public String getIconUrl() {
        // The icon is the provider's secondary image.
        return providerAd.getSecondaryImageUrl();
    }

    // StartApp gives no image dimensions.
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
        // A fixed word is used here; it is not read from the provider.
        return "Open";
    }

    @Override
    public String getClickUrl() {
        return null;
    }

    @Override
    public String getImpressionTrackingUrl() {
        return null;
    }

    @Override
    public float getStarRaiting() {
        return providerAd.getRating();
    }

    @Override
    void trackImpression() {
        // Reports the impression through the SDK, using the context held by the base class.
        providerAd.sendImpression(context);
    }

    @Override
    void displayAndHandleClick(Context context) {
        // The SDK is told about the click first, and then the base class's click handling still
        // runs.
        providerAd.sendClick(context);
        super.displayAndHandleClick(context);
    }
}
