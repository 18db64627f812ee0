/* Stand-in for the InMobi SDK, which can't be had here (see standin.StandInAd). */
package com.inmobi.ads;

import android.app.Activity;
import android.view.View;

import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandInAd;

public class InMobiNative {
    private final long placementId;
    private final NativeAdListener listener;

    public InMobiNative(Activity activity, long placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setKeywords(String keywords) {
    }

    public void load() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAd.hasId(InMobiSdk.getAccountId()))
                    listener.onAdLoadSucceeded(InMobiNative.this);
                else
                    listener.onAdLoadFailed(InMobiNative.this, InMobiAdRequestStatus.notInitialized());
            }
        });
    }

    /**
     * The ad's content as the JSON text the publisher parses.
     */
    public Object getAdContent() {
        String unit = String.valueOf(placementId);
        try {
            // The content is fixed but for the placement id in its texts and URLs, unlike the
            // InMobi SDK, which returns the content set up for the placement.
            return new JSONObject()
                    .put("title", "InMobi native ad")
                    .put("description", "Placement " + unit)
                    .put("cta", "Open")
                    .put("landingURL", StandInAd.url("inmobi", unit, "landing"))
                    .put("rating", 4.5)
                    .put("icon", new JSONObject().put("url", StandInAd.url("inmobi", unit, "icon.png")).put("width", 64).put("height", 64))
                    .put("screenshots", new JSONObject().put("url", StandInAd.url("inmobi", unit, "screenshot.png")).put("width", 1200).put("height", 628))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Empty, as are bind and unbind, so no click or impression is recorded, unlike the InMobi SDK.
     */
    public void reportAdClick(Map<String, String> params) {
    }

    public static void bind(View view, InMobiNative ad) {
    }

    public static void unbind(View view) {
    }

    public interface NativeAdListener {
        void onAdLoadSucceeded(InMobiNative ad);

        void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);

        void onAdDismissed(InMobiNative ad);

        void onAdDisplayed(InMobiNative ad);

        void onUserLeftApplication(InMobiNative ad);
    }
}
