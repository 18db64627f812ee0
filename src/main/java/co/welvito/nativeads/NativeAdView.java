/*
 * Host view that a NativeAd binds into. The app registers its child views (title, description,
 * icon, media layout, CTA and rating) and then calls setNativeAd. Binding detaches any previous
 * ad, attaches the new one and tracks an impression. The CTA click listener forwards clicks to
 * whichever ad is bound at the time of the click.
 */
package co.welvito.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    /**
     * Must be set before setNativeAd for ads whose attachToView adds views into it.
     */
    private MediaLayout mediaLayout;
    private View titleView;
    private View descriptionTextView;
    private View iconView;
    private View ctaTextView;
    private View starRatingView;

    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
        init(null, 0);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
    }

    /**
     * The argument must be non-null, since attachToView is called on it without a check.
     */
    public void setNativeAd(NativeAd nativeAd) {
        if (this.nativeAd != null) {
            // The old ad is detached before the new one is attached, so it releases its views
            // first.
            this.nativeAd.detachFromView();
            this.nativeAd = null;
        }

        this.nativeAd = nativeAd;

        // The impression is tracked on every binding, including rebinding the same ad, once the
        // ad is attached to this view.
        this.nativeAd.attachToView(this);
        this.nativeAd.trackImpression();
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public View getTitleView() {
        return titleView;
    }

    public void setDescriptionTextView(View descriptionTextView) {
        this.descriptionTextView = descriptionTextView;
    }

    public View getDescriptionTextView() {
        return descriptionTextView;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public View getIconView() {
        return iconView;
    }

    @Deprecated
    public void setImageView(View imageView) {
        // Always throws; media is supplied through setMediaLayout instead.
        throw new IllegalStateException("co.welvito.nativeads.NativeAdView.setImageView is deprecated. Use setMediaLayout instead");
    }

    public void setMediaLayout(MediaLayout mediaLayout) {
        this.mediaLayout = mediaLayout;
    }

    public MediaLayout getMediaLayout() {
        return mediaLayout;
    }

    public void setCtaTextView(View ctaTextView) {
        this.ctaTextView = ctaTextView;
        if (this.ctaTextView != null) {
            // The listener reads the nativeAd field at click time, so it follows later setNativeAd
            // calls, and a click before any binding does nothing. The CTA view's own context is
            // used to open the browser.
            this.ctaTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nativeAd != null) {
                        nativeAd.displayAndHandleClick(NativeAdView.this.ctaTextView.getContext());
                    }
                }
            });
        }
    }

    public View getCtaTextView() {
        return ctaTextView;
    }

    /**
     * Only stored; nothing in this class reads it other than its getter.
     */
    public void setStarRaitingView(View starRatingView) {
        this.starRatingView = starRatingView;
    }

    public View getStarRaitingView() {
        return starRatingView;
    }
}
