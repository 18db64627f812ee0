/*
 * Adapts one AdMob native ad, either a content ad or an app-install ad, to the NativeAd interface.
 * Each constructor sets exactly one of the two ad fields, and each text and image getter checks
 * the content ad first, then the install ad, returning null when neither supplies a value.
 * attachToView wraps the children of a NativeAdView in the matching AdMob view type and registers
 * the title, body, icon, image or media and call-to-action views with it. detachFromView moves
 * those children back and removes the wrapper, using the NativeAdView remembered by attach.
 */
package co.welvito.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;
import java.util.List;

public class AdMobNativeAd extends NativeAd {

    /**
     * Exactly one of contentAd and appInstallAd is non-null, fixed by the constructor used; the
     * matching view field is filled only by attachToView.
     */
    private NativeContentAd contentAd;
    private NativeContentAdView contentAdView;
    private NativeAppInstallAd appInstallAd;
    private NativeAppInstallAdView appInstallAdView;
    /**
     * Remembered by attachToView so detachFromView can move the children back to it.
     */
    private NativeAdView nativeAdView;

    public AdMobNativeAd(Context context, NativeContentAd contentAd) {
        super(context);
        this.contentAd = contentAd;
    }

    public AdMobNativeAd(Context context, NativeAppInstallAd appInstallAd) {
        super(context);
        this.appInstallAd = appInstallAd;
    }

    @Override
    public String getTitle() {
        String title = null;
        if (contentAd != null) {
            title = contentAd.getHeadline().toString();
        }else if (appInstallAd != null) {
            title = appInstallAd.getHeadline().toString();
        }
        return title;
    }

    @Override
    public String getDescriptionText() {
        String descriptionText = null;
        if (contentAd != null) {
            descriptionText = contentAd.getBody().toString();
        }else if (appInstallAd != null) {
            descriptionText = appInstallAd.getBody().toString();
        }
        return descriptionText;
    }

    @Override
    public String getIconUrl() {
        String iconUrl = null;
        // Content ads supply a logo and install ads an icon; a missing one yields null rather than
        // a URL.
        if (contentAd != null && contentAd.getLogo() != null) {
            iconUrl = contentAd.getLogo().getUri().toString();
        }else if (appInstallAd != null && appInstallAd.getIcon() != null) {
            iconUrl = appInstallAd.getIcon().getUri().toString();
        }
        return iconUrl;
    }

    @Override
    public float getIconWidth() {
        // Icon and image sizes are not read from the AdMob ad and are always reported as 0.
        return 0;
    }

    @Override
    public float getIconHeight() {
        return 0;
    }

    @Override
    public String getImageUrl() {
        String imageUrl = null;

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = null;
        if (contentAd != null) {
            images = contentAd.getImages();
        }else if (appInstallAd != null) {
            images = appInstallAd.getImages();
        }

        // Only the first image is used; a null or empty list leaves the result null.
        if (images != null && images.size() > 0) {
            imageUrl = images.get(0).getUri().toString();
        }
        return imageUrl;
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
        String ctaText = null;
        if (contentAd != null) {
            ctaText = contentAd.getCallToAction().toString();
        }else if (appInstallAd != null) {
            ctaText = appInstallAd.getCallToAction().toString();
        }
        return ctaText;
    }

    /**
     * No click or impression URL is exposed; both getters always return null.
     */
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
        return 0;
    }

    @Override
    void attachToView(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;

        if (contentAd != null) {
            // A fresh wrapper is built on each attach, replacing any earlier one held in
            // contentAdView.
            contentAdView = new NativeContentAdView(context);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentAdView.setLayoutParams(lp);

            contentAdView.setHeadlineView(nativeAdView.getTitleView());
            contentAdView.setBodyView(nativeAdView.getDescriptionTextView());
            contentAdView.setLogoView(nativeAdView.getIconView());
            // Content ads show their picture in the media layout's image view, while the install
            // path below uses a MediaView instead.
            contentAdView.setImageView(nativeAdView.getMediaLayout().getImageView());
            contentAdView.setCallToActionView(nativeAdView.getCtaTextView());

            // Children are copied into a list first because removing a child shifts the later
            // indices. With three children, removing index 0 turns the old index 1 into 0, so
            // removing inside a single index loop would skip views. After the move, nativeAdView
            // has no children until the wrapper is added.
            List<View> views = new ArrayList<>();
            for (int i = 0; i < nativeAdView.getChildCount(); i ++) {
                View v = nativeAdView.getChildAt(i);
                views.add(v);
            }
            for (int i = 0; i < views.size(); i ++) {
                View v = views.get(i);
                nativeAdView.removeView(v);
                contentAdView.addView(v);
            }

            // The ad is bound only after the asset views are registered and placed inside the
            // wrapper.
            contentAdView.setNativeAd(contentAd);

            // The wrapper becomes the only child of nativeAdView and holds all of its former
            // children.
            nativeAdView.addView(contentAdView);
        }
        if (appInstallAd != null) {
            appInstallAdView = new NativeAppInstallAdView(context);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            appInstallAdView.setLayoutParams(lp);

            appInstallAdView.setHeadlineView(nativeAdView.getTitleView());
            appInstallAdView.setBodyView(nativeAdView.getDescriptionTextView());
            appInstallAdView.setIconView(nativeAdView.getIconView());
            // The MediaView fills the media layout and is registered with the wrapper;
            // detachFromView removes it again.
            MediaView mediaView = new MediaView(context);
            appInstallAdView.setMediaView(mediaView);
            this.nativeAdView.getMediaLayout().addView(mediaView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            appInstallAdView.setCallToActionView(nativeAdView.getCtaTextView());

            List<View> views = new ArrayList<>();
            for (int i = 0; i < nativeAdView.getChildCount(); i ++) {
                View v = nativeAdView.getChildAt(i);
                views.add(v);
            }
            for (int i = 0; i < views.size(); i ++) {
                View v = views.get(i);
                nativeAdView.removeView(v);
                appInstallAdView.addView(v);
            }

            appInstallAdView.setNativeAd(appInstallAd);

            nativeAdView.addView(appInstallAdView);
        }
    }

    @Override
    void detachFromView() {
        // Runs only if attachToView created a content wrapper, so a detach without an attach does
        // nothing. Children return in their original order, then the empty wrapper is removed.
        if (nativeAdView != null && contentAdView != null) {



            List<View> views = new ArrayList<>();
            for (int i = 0; i < contentAdView.getChildCount(); i ++) {
                View v = contentAdView.getChildAt(i);
                views.add(v);
            }
            for (int i = 0; i < views.size(); i ++) {
                View v = views.get(i);
                contentAdView.removeView(v);
                nativeAdView.addView(v);
            }

            nativeAdView.removeView(contentAdView);
        }
        if (nativeAdView != null && appInstallAdView != null) {

            // The MediaView added during attach is removed first, so repeated attach and detach
            // cycles do not pile up MediaViews in the media layout.
            nativeAdView.getMediaLayout().removeView(appInstallAdView.getMediaView());

            List<View> views = new ArrayList<>();
            for (int i = 0; i < appInstallAdView.getChildCount(); i ++) {
                View v = appInstallAdView.getChildAt(i);
                views.add(v);
            }
            for (int i = 0; i < views.size(); i ++) {
                View v = views.get(i);
                appInstallAdView.removeView(v);
                nativeAdView.addView(v);
            }

            nativeAdView.removeView(appInstallAdView);
        }
    }
}
