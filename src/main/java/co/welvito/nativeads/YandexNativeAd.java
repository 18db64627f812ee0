/*
 * Wraps a Yandex content ad or app-install ad, depending on which constructor built it. Its text,
 * image and URL getters return null or "" and its sizes 0, because Yandex fills the views itself
 * once they are bound. attachToView moves every child of the library's NativeAdView into a Yandex
 * ad view and adds that view back as the only child. It then registers the title, body and icon
 * views, plus the call-to-action button for app-install ads or the media image for content ads,
 * and binds the ad. detachFromView reverses the move. The casts need the NativeAdView's title and
 * description views to be TextViews and its icon an ImageView, and for app-install ads its CTA
 * view a Button; otherwise a ClassCastException is thrown.
 */
package co.welvito.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAppInstallAd;
import com.yandex.mobile.ads.nativeads.NativeAppInstallAdView;
import com.yandex.mobile.ads.nativeads.NativeContentAd;
import com.yandex.mobile.ads.nativeads.NativeContentAdView;

import java.util.ArrayList;
import java.util.List;

public class YandexNativeAd extends NativeAd {

    /**
     * Set only by the content constructor; stays null for app-install ads.
     */
    private NativeContentAd mNativeContentAd;
    private NativeContentAdView mNativeContentAdView;

    /**
     * Set only by the app-install constructor; stays null for content ads.
     */
    private NativeAppInstallAd mNativeAppInstallAd;
    private NativeAppInstallAdView mNativeAppInstallAdView;

    /**
     * Kept from attachToView so that detachFromView knows where to move the children back.
     */
    private NativeAdView mNativeAdView;


    public YandexNativeAd(Context context, NativeContentAd nativeContentAd) {
        super(context);
        this.mNativeContentAd = nativeContentAd;
    }

    public YandexNativeAd(Context context, NativeAppInstallAd nativeAppInstallAd) {
        super(context);
        this.mNativeAppInstallAd = nativeAppInstallAd;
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
        return null;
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
        return 0;
    }

    /**
     * Returns an empty string here, while the other text getters return null.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDescriptionText() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    void attachToView(NativeAdView nativeAdView) {
        this.mNativeAdView = nativeAdView;

        if(mNativeAppInstallAd != null) {

            mNativeAppInstallAdView = new NativeAppInstallAdView(context);
            // The wrapper fills the host's width and takes the height its children need.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.mNativeAppInstallAdView.setLayoutParams(lp);
            mNativeAppInstallAdView.setTitleView((TextView) mNativeAdView.getTitleView());
            mNativeAppInstallAdView.setBodyView((TextView) mNativeAdView.getDescriptionTextView());
            mNativeAppInstallAdView.setCallToActionView((Button) mNativeAdView.getCtaTextView());
            mNativeAppInstallAdView.setIconView((ImageView) mNativeAdView.getIconView());

            // The children are copied first because removing them inside an index loop would shift
            // the indexes. With children A, B and C, removing A at index 0 moves B to index 0, and
            // index 1 would then pick C and skip B.
            List<View> views = new ArrayList<>();
            for (int i = 0; i < mNativeAdView.getChildCount(); i++) {
                View v = nativeAdView.getChildAt(i);
                views.add(v);
            }

            for (int i = 0; i < views.size(); i++) {
                View v = views.get(i);
                nativeAdView.removeView(v);
                // Children are added in their original order, so the layout is kept inside the
                // wrapper.
                mNativeAppInstallAdView.addView(v);
            }

            nativeAdView.addView(mNativeAppInstallAdView);

            try {
                // A bind failure is only printed. The children stay moved into the wrapper and no
                // error reaches the caller.
                this.mNativeAppInstallAd.bindAppInstallAd(mNativeAppInstallAdView);
            } catch (NativeAdException e) {
                e.printStackTrace();
            }
        }

        if(mNativeContentAd != null){

            mNativeContentAdView = new NativeContentAdView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.mNativeContentAdView.setLayoutParams(lp);
            mNativeContentAdView.setTitleView((TextView) mNativeAdView.getTitleView());
            mNativeContentAdView.setBodyView((TextView) mNativeAdView.getDescriptionTextView());
            mNativeContentAdView.setIconView((ImageView) mNativeAdView.getIconView());
            // Content ads register the media layout's image view, while app-install ads register
            // the CTA button instead.
            mNativeContentAdView.setImageView(mNativeAdView.getMediaLayout().getImageView());

            List<View> views = new ArrayList<>();
            for (int i = 0; i < mNativeAdView.getChildCount(); i++) {
                View v = nativeAdView.getChildAt(i);
                views.add(v);
            }

            for (int i = 0; i < views.size(); i++) {
                View v = views.get(i);
                nativeAdView.removeView(v);
                mNativeContentAdView.addView(v);
            }

            nativeAdView.addView(mNativeContentAdView);

            try {
                this.mNativeContentAd.bindContentAd(mNativeContentAdView);
            } catch (NativeAdException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    void detachFromView() {
        // Does nothing unless attachToView has run. Only a wrapper that was created is unwound.
        if(this.mNativeAdView != null) {
            if(this.mNativeAppInstallAdView != null) {
                // Snapshotted for the same index-shifting reason as in attachToView.
                List<View> views = new ArrayList<>();
                for (int i = 0; i < mNativeAppInstallAdView.getChildCount(); i++) {
                    View v = mNativeAppInstallAdView.getChildAt(i);
                    views.add(v);
                }

                for (int i = 0; i < views.size(); i++) {
                    View v = views.get(i);
                    mNativeAppInstallAdView.removeView(v);
                    mNativeAdView.addView(v);
                }

                // The empty wrapper is removed last, leaving the host with its original children
                // in their original order.
                mNativeAdView.removeView(mNativeAppInstallAdView);
            }
            if(this.mNativeContentAdView != null) {
                List<View> views = new ArrayList<>();

                for (int i = 0; i < mNativeContentAdView.getChildCount(); i++) {
                    View v = mNativeContentAdView.getChildAt(i);
                    views.add(v);
                }

                for(int i = 0; i < views.size(); i++){
                    View v = views.get(i);
                    mNativeContentAdView.removeView(v);
                    mNativeAdView.addView(v);
                }

                // Same restoration for the content-ad wrapper: children back to the host in order,
                // then the wrapper removed.
                mNativeAdView.removeView(mNativeContentAdView);
            }
        }

    }
}
