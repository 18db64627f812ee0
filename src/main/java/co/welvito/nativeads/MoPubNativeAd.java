/*
 * Adapts a MoPub native ad to the NativeAd interface by checking whether its base ad is a
 * StaticNativeAd or a VideoNativeAd and reading the matching fields; any other base type yields
 * null. Icon and image sizes and the star rating are 0. Impressions and clicks are forwarded to
 * MoPub only for static ads, and only while a view is attached. For video ads, attachToView
 * inserts whatever layout setMediaLayout supplied into the view's media area, and detachFromView
 * removes it.
 */
package co.welvito.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.VideoNativeAd;

/**
 * Implementing MoPub Native Ad
 */
public class MoPubNativeAd extends NativeAd {
    private com.mopub.nativeads.NativeAd nativeAd;
    /**
     * Video media layout supplied from outside; it is inserted into the attached view's media area
     * and removed on detach.
     */
    private FrameLayout mediaLayout;
    /**
     * The currently attached view, or null when detached; impression and click forwarding need it.
     */
    private NativeAdView nativeAdView;

    public MoPubNativeAd(Context context, com.mopub.nativeads.NativeAd nativeAd) {
        super(context);

        this.nativeAd = nativeAd;
    }

    public void setMediaLayout(FrameLayout mediaLayout){
        this.mediaLayout = mediaLayout;
    }

    @Override
    public String getTitle() {
        // Every getter repeats this type dispatch, because static and video ads expose the same
        // fields through separate classes and each needs its own cast.
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            return ((StaticNativeAd) nativeAd.getBaseNativeAd()).getTitle();
        } else if (nativeAd.getBaseNativeAd() instanceof VideoNativeAd) {
            return ((VideoNativeAd) nativeAd.getBaseNativeAd()).getTitle();
        } else {
            return null;
        }
    }

    @Override
    public String getDescriptionText() {
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            return ((StaticNativeAd) nativeAd.getBaseNativeAd()).getText();
        } else if (nativeAd.getBaseNativeAd() instanceof VideoNativeAd) {
            return ((VideoNativeAd) nativeAd.getBaseNativeAd()).getText();
        } else {
            return null;
        }
    }

    @Override
    public  String getIconUrl() {
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            return ((StaticNativeAd) nativeAd.getBaseNativeAd()).getIconImageUrl();
        } else if (nativeAd.getBaseNativeAd() instanceof VideoNativeAd) {
            return ((VideoNativeAd) nativeAd.getBaseNativeAd()).getIconImageUrl();
        } else {
            return null;
        }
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
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            return ((StaticNativeAd) nativeAd.getBaseNativeAd()).getMainImageUrl();
        } else if (nativeAd.getBaseNativeAd() instanceof VideoNativeAd) {
            return ((VideoNativeAd) nativeAd.getBaseNativeAd()).getMainImageUrl();
        } else {
            return null;
        }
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
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            return ((StaticNativeAd) nativeAd.getBaseNativeAd()).getCallToAction();
        } else if (nativeAd.getBaseNativeAd() instanceof VideoNativeAd) {
            return ((VideoNativeAd) nativeAd.getBaseNativeAd()).getCallToAction();
        } else {
            return null;
        }
    }


    @Override
    public boolean isVideo() {
        // Drives both attachToView and detachFromView, which add or remove the media layout only
        // when this is true.
        return nativeAd.getBaseNativeAd() instanceof VideoNativeAd;
    }

    @Override
    public String getClickUrl() {
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            return ((StaticNativeAd) nativeAd.getBaseNativeAd()).getClickDestinationUrl();
        } else if (nativeAd.getBaseNativeAd() instanceof VideoNativeAd) {
            return ((VideoNativeAd) nativeAd.getBaseNativeAd()).getClickDestinationUrl();
        } else {
            return null;
        }
    }

    @Override
    public String getImpressionTrackingUrl() {
        return null;
    }

    @Override
    public float getStarRaiting() {
        return 0;
    }

    @Override
    void trackImpression() {
        // Video ads are not recorded here, and nothing happens before attachToView or after
        // detachFromView, because nativeAdView is null then.
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            StaticNativeAd ad = (StaticNativeAd) nativeAd.getBaseNativeAd();
            if (nativeAdView != null) {
                ad.recordImpression(nativeAdView);
            }
        }
    }

    @Override
    void displayAndHandleClick(Context context) {
        // The static ad handles the click against the attached view; video ads and detached ads
        // ignore the call, and the context argument is not used.
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            StaticNativeAd ad = (StaticNativeAd) nativeAd.getBaseNativeAd();
            if (nativeAdView != null) {
                ad.handleClick(nativeAdView);
            }
        }
    }

    @Override
    void attachToView(NativeAdView adView) {
        nativeAdView = adView;
        if(this.isVideo()){
            FrameLayout layout = nativeAdView.getMediaLayout();
            // The media layout fills the view's media area in both directions.
            FrameLayout.LayoutParams  params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layout.addView(mediaLayout, params);
        }
    }

    @Override
    void detachFromView() {
        // nativeAdView is cleared for static ads too, which stops later impression and click
        // forwarding; the null check covers a detach with no prior attach.
        if(this.isVideo() && nativeAdView != null){
            nativeAdView.getMediaLayout().removeView(mediaLayout);
        }
        nativeAdView = null;
    }
}
