/*
 * Builds the full-screen view of a static in-house creative. The constructor adds its two buttons,
 * and each prepareForShow loads the image chosen by the last orientation set, replacing any
 * earlier image. A loaded image reports the show once through the base class, and a failed one
 * reports a failed show.
 */
package co.welvito.inhouse.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import co.welvito.ads.rtb.ImageAdView;
import co.welvito.ads.rtb.InterstitialAdEventListener;
import co.welvito.inhouse.Ad;

/**
 * The static creative: the image for the screen's orientation, a close button and the call to
 * action.
 */
public class InHouseImageView extends InHouseView {
    /**
     * Landscape by default; only "image_p" selects the portrait image.
     */
    private String mOrientationShow = "image_l";
    private ImageAdView mImage;

    public InHouseImageView(Context context, Ad ad, InterstitialAdEventListener listener) {
        super(context, ad, listener);
        addButton("BUTTON_NAME_CLOSE", "Close", Color.DKGRAY, Gravity.TOP | Gravity.RIGHT);
        addButton("BUTTON_NAME_DOWNLOAD", ad.getStatic().getCta(), 0xff2e7d32, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public String getOrientationAd() {
        return orientation(mAd.getStatic().getOrientation());
    }

    @Override
    public void setOrientationShow(String orientation) {
        mOrientationShow = orientation;
    }

    @Override
    public void prepareForShow() {
        // Removing the previous image stops a repeated prepareForShow, such as after a rotation,
        // from stacking images.
        if (mImage != null) {
            removeView(mImage);
        }
        // Any value other than "image_p" falls back to the landscape address.
        String url = mOrientationShow.equals("image_p") ? mAd.getStatic().getImagePortrait() : mAd.getStatic().getImageLandscape();
        mImage = new ImageAdView(getContext(), url, new ImageAdView.OnImageListener() {
            @Override
            public void onImageShown() {
                adShown();
            }

            @Override
            public void onImageFailed() {
                if (mListener != null) {
                    mListener.onAdShowFailed();
                }
            }
        });
        // Index 0 puts the image under the buttons added in the constructor, because a FrameLayout
        // draws later children on top.
        addView(mImage, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
