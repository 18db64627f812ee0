/*
 * Adapts a loaded myTarget native ad to NativeAd. The content getters read the SDK ad's banner,
 * while the click and impression URLs are null, so the base trackImpression sends nothing and
 * openInExternalBrowser only logs. attachToView places a MediaAdView in the host view's media
 * layout, loads the banner image into it and registers the host view with the SDK. detachFromView
 * undoes both steps.
 */
package co.welvito.nativeads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.my.target.nativeads.views.MediaAdView;

/**
 * Wraps a myTarget native ad; every getter reads its NativePromoBanner.
 */
public final class MyTargetNativeAd extends NativeAd {

    private com.my.target.nativeads.NativeAd providerAd;
    private MediaAdView mediaAdView;
    /**
     * Host view currently registered with the SDK; null when detached, which makes detachFromView
     * do nothing.
     */
    private NativeAdView view;

    protected MyTargetNativeAd(Context context, com.my.target.nativeads.NativeAd ad) {
        super(context);
        this.providerAd = ad;
    }

    @Override
    public String getTitle() {
        return providerAd.getBanner().getTitle();
    }

    @Override
    public String getDescriptionText() {
        return providerAd.getBanner().getDescription();
    }

    @Override
    public String getIconUrl() {
        return providerAd.getBanner().getIcon().getUrl();
    }

    @Override
    public float getIconWidth() {
        return providerAd.getBanner().getIcon().getWidth();
    }

    @Override
    public float getIconHeight() {
        return providerAd.getBanner().getIcon().getHeight();
    }

    @Override
    public String getImageUrl() {
        return providerAd.getBanner().getImage().getUrl();
    }

    @Override
    public float getImageWidth() {
        return providerAd.getBanner().getImage().getWidth();
    }

    @Override
    public float getImageHeight() {
        return providerAd.getBanner().getImage().getHeight();
    }

    @Override
    public String getCtaText() {
        return providerAd.getBanner().getCtaText();
    }

    @Override
    public String getClickUrl() {
        // With null here, a CTA click through NativeAdView opens no browser; the base class only
        // logs.
        return null;
    }

    @Override
    public String getImpressionTrackingUrl() {
        return null;
    }

    @Override
    public float getStarRaiting() {
        return providerAd.getBanner().getRating();
    }

    @Override
    public void attachToView(final NativeAdView nativeAdView) {
        view = nativeAdView;
        mediaAdView = new MediaAdView(context);
        // The host NativeAdView must have its media layout set before binding, since
        // getMediaLayout() is dereferenced here.
        nativeAdView.getMediaLayout().addView(mediaAdView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        com.my.target.nativeads.NativeAd.loadImageToView(providerAd.getBanner().getImage(), mediaAdView.getImageView());
        // The whole host view is handed to the SDK, not just the media view.
        providerAd.registerView(view);
    }

    @Override
    public void detachFromView() {
        // A second detach, or a detach before any attach, changes nothing.
        if(view != null){
            if(mediaAdView != null){
                view.getMediaLayout().removeView(mediaAdView);
            }
            providerAd.unregisterView();
            view = null;
        }
    }
}
