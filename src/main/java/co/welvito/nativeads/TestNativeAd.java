/*
 * Gives fixed texts, a "Test" call to action and a five-star rating. It has no icon, image, click
 * or impression address, and every size is zero.
 */
package co.welvito.nativeads;

import android.content.Context;

/**
 * Native ad delivered in test mode instead of a network's ad.
 */
public class TestNativeAd extends NativeAd {

    public TestNativeAd(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return "WelviTo test native ad";
    }

    @Override
    public String getDescriptionText() {
        return "Native ads are in test mode. Disable the test mode to receive real ads.";
    }

    /**
     * A null address means there is no icon or image to load.
     */
    @Override
    public String getIconUrl() {
        return null;
    }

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
        return null;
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
        return "Test";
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
        return 5;
    }
}
