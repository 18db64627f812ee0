/*
 * Exposes an InMobi native ad through the NativeAd getters. The constructor parses the ad content
 * once into a JSON object, and each getter reads fields from it on every call. Icon values come
 * from the "icon" object and image values from the "screenshots" object; a missing key or wrong
 * type makes a getter fall back to null or 0. Clicks open the landing page externally and are
 * reported to InMobi, and the view binding made in attachToView is released in detachFromView.
 */
package co.welvito.nativeads;

import android.content.Context;
import android.view.View;

import com.inmobi.ads.InMobiNative;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing InMobi Native Ad
 */

public final class InMobiNativeAd extends NativeAd {
    private InMobiNative providerAd;
    private JSONObject contentJSON;
    /**
     * The view last bound to the SDK, kept so that detachFromView knows what to unbind.
     */
    private View view;

    /**
     * If the content is not valid JSON, contentJSON is empty and every getter that reads it
     * returns null.
     */
    protected InMobiNativeAd(Context context, InMobiNative inMobiNative) {
        super(context);

        providerAd = inMobiNative;
        try {
            // The ad content is cast to String before parsing.
            contentJSON = new JSONObject((String) inMobiNative.getAdContent());
        } catch (JSONException e) {
            e.printStackTrace();
            contentJSON = new JSONObject();
        }
    }

    @Override
    public String getTitle() {
        String title = null;
        try {
            title = contentJSON.getString("title");
        } catch (JSONException ignored) {
        }

        return title;
    }

    @Override
    public String getDescriptionText() {
        String descriptionText = null;
        try {
            descriptionText = contentJSON.getString("description");
        } catch (JSONException ignored) {
        }

        return descriptionText;
    }

    @Override
    public  String getIconUrl() {
        String iconUrl = null;
        try {
            // Example: content {"icon":{"url":"u","width":64,"height":32}} gives "u" here, 64.0
            // from getIconWidth and 32.0 from getIconHeight; without an "icon" key, all three fall
            // back to null or 0.
            JSONObject jsonObjectIcon = contentJSON.getJSONObject("icon");
            iconUrl = jsonObjectIcon.getString("url");
        } catch (JSONException ignored) {
        }

        return iconUrl;
    }

    @Override
    public float getIconWidth() {
        float iconWidth = 0;
        try {
            JSONObject jsonObjectIcon = contentJSON.getJSONObject("icon");
            // org.json's getDouble also converts numeric strings such as "64"; a non-numeric value
            // throws and leaves the result at 0.
            iconWidth = (float) jsonObjectIcon.getDouble("width");
        } catch (JSONException ignored) {
        }

        return iconWidth;
    }

    @Override
    public float getIconHeight() {
        float iconHeight = 0;
        try {
            JSONObject jsonObjectIcon = contentJSON.getJSONObject("icon");
            iconHeight = (float) jsonObjectIcon.getDouble("height");
        } catch (JSONException ignored) {
        }

        return iconHeight;
    }

    @Override
    public String getImageUrl() {
        String imageUrl = null;
        try {
            // Image fields are read from the "screenshots" object rather than a top-level image
            // key.
            JSONObject jsonObjectScreenshot = contentJSON.getJSONObject("screenshots");
            imageUrl = jsonObjectScreenshot.getString("url");
        } catch (JSONException ignored) {
        }

        return imageUrl;
    }

    @Override
    public float getImageWidth(){
        float imageWidth = 0;
        try {
            JSONObject jsonObjectScreenshot = contentJSON.getJSONObject("screenshots");
            imageWidth = (float) jsonObjectScreenshot.getDouble("width");
        } catch (JSONException ignored) {
        }

        return imageWidth;
    }

    @Override
    public float getImageHeight(){
        float imageHeight = 0;
        try {
            JSONObject jsonObjectScreenshot = contentJSON.getJSONObject("screenshots");
            imageHeight = (float) jsonObjectScreenshot.getDouble("height");
        } catch (JSONException ignored) {
        }

        return imageHeight;
    }

    @Override
    public String getCtaText() {
        String ctaText = null;
        try {
            ctaText = contentJSON.getString("cta");
        } catch (JSONException ignored) {
        }

        return ctaText;
    }

    @Override
    public String getClickUrl() {
        String clickUrl = null;
        try {
            // The click URL is the "landingURL" field of the content.
            clickUrl = contentJSON.getString("landingURL");
        } catch (JSONException ignored) {
        }

        return clickUrl;
    }

    @Override
    public String getImpressionTrackingUrl() {
        return null;
    }

    @Override
    public float getStarRaiting() {
        float starRaiting = 0;
        try {
            // Unlike the other getters, a missing "rating" prints a stack trace before 0 is
            // returned.
            starRaiting = (float) contentJSON.getDouble("rating");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return starRaiting;
    }

    /**
     * This override does nothing, so no impression is reported from here.
     */
    @Override
    public void trackImpression() {

    }

    @Override
    public void displayAndHandleClick(Context context) {
        // The landing page is opened through openInExternalBrowser first, then the click is
        // reported to InMobi with a null parameter map.
        openInExternalBrowser(context);
        providerAd.reportAdClick(null);
    }

    @Override
    public void attachToView(NativeAdView adView) {
        view = adView;
        InMobiNative.bind(view, providerAd);
    }

    @Override
    public void detachFromView() {
        // The null check makes a second detach, or a detach without an attach, do nothing.
        if (view != null) {
            InMobiNative.unbind(view);
            view = null;
        }
    }
}
