/*
 * Wraps a Facebook native ad so the generic NativeAd getters read its title, body, icon, cover
 * image, call-to-action and rating. Click and impression URLs are not exposed and return null.
 * Interaction goes through attachToView instead, which registers the view with the SDK, and
 * detachFromView, which unregisters it.
 */
package co.welvito.nativeads;

import android.content.Context;

/**
 * Implementing Facebook Native Ad
 */
public class FacebookNativeAd extends NativeAd {
    private com.facebook.ads.NativeAd providerAd;

    public FacebookNativeAd(Context context, com.facebook.ads.NativeAd providerAd) {
        super(context);

        this.providerAd = providerAd;
    }

    @Override
    public String getTitle(){
        return providerAd.getAdTitle();
    }

    @Override
    public String getDescriptionText() {
        return providerAd.getAdBody();
    }

    @Override
    public  String getIconUrl(){
        return providerAd.getAdIcon().getUrl();
    }

    @Override
    public float getIconWidth(){
        return providerAd.getAdIcon().getWidth();
    }

    @Override
    public float getIconHeight(){
        return providerAd.getAdIcon().getHeight();
    }

    @Override
    public String getImageUrl(){
        return providerAd.getAdCoverImage().getUrl();
    }

    @Override
    public float getImageWidth(){
        return providerAd.getAdCoverImage().getWidth();
    }

    @Override
    public float getImageHeight(){
        return providerAd.getAdCoverImage().getHeight();
    }

    @Override
    public String getCtaText(){
        return providerAd.getAdCallToAction();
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
    public float getStarRaiting(){
        // The SDK rating object may be null, in which case 0 is returned; otherwise its double
        // value is narrowed to float.
        return providerAd.getAdStarRating() != null ? (float) providerAd.getAdStarRating().getValue() : 0;
    }

    @Override
    void attachToView(NativeAdView adView) {
        // The whole NativeAdView is handed to the SDK, and unregisterView in detachFromView
        // reverses this.
        providerAd.registerViewForInteraction(adView);
    }

    @Override
    void detachFromView() {
        providerAd.unregisterView();
    }
}
