/*
 * Adapts an Avocarrot CustomModel to the NativeAd interface by forwarding the text, icon, image,
 * call-to-action and rating getters to the model. Icon and image sizes are reported as 0. Clicks
 * use only the first click URL, and impression tracking walks every impression URL the model
 * lists.
 */
package co.welvito.nativeads;

import android.content.Context;

import com.avocarrot.androidsdk.CustomModel;

import java.util.List;

/**
 * Avocarrot Native ad implementation
 */
public class AvocarrotNativeAd extends NativeAd {
    private CustomModel mNativeAd;
    /**
     * Holds the impression URL being reported; it stays null until trackImpression runs.
     */
    private String impressionTrackingUrl;

    public AvocarrotNativeAd(Context context, CustomModel nativeAd){
        super(context);
        mNativeAd = nativeAd;
    }

    @Override
    public String getTitle() {
        return mNativeAd.getTitle();
    }

    @Override
    public String getDescriptionText() {
        return mNativeAd.getDescription();
    }

    @Override
    public String getIconUrl() {
        return mNativeAd.getIconUrl();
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
        return mNativeAd.getImageUrl();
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
        return mNativeAd.getCTAText();
    }

    @Override
    public String getClickUrl() {
        List<String> urlCLicks =  mNativeAd.getClickUrls();

        // An empty list yields null; with several URLs only the first one is used.
        return urlCLicks.size() == 0 ? null : urlCLicks.get(0);
    }

    @Override
    public String getImpressionTrackingUrl() {
        return impressionTrackingUrl;
    }

    @Override
    public float getStarRaiting() {
        return mNativeAd.getRating().floatValue();
    }


    @Override
    public void trackImpression(){
        // The field is set before each super.trackImpression call, so getImpressionTrackingUrl
        // returns the current URL during that call; with URLs a and b the base method runs twice
        // and afterwards the field holds b.
        for(String url : mNativeAd.getImpressionUrls()) {
            impressionTrackingUrl = url;
            super.trackImpression();
        }
    }
}
