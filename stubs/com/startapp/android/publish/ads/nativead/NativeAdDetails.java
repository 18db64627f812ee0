/* Stand-in for the StartApp SDK, which can't be had here (see standin.StandInAd). */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import standin.StandInAd;

/**
 * One native ad; the SDK records its impression and handles its click.
 */
public class NativeAdDetails {
    private final String appId;

    NativeAdDetails(String appId) {
        this.appId = appId;
    }

    public String getTitle() {
        return "StartApp native ad";
    }

    public String getDescription() {
        return "App " + appId;
    }

    public String getImageUrl() {
        return StandInAd.url("startapp", appId, "image.png");
    }

    public String getSecondaryImageUrl() {
        return StandInAd.url("startapp", appId, "icon.png");
    }

    public float getRating() {
        return 4f;
    }

    public void sendImpression(Context context) {
    }

    public void sendClick(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(StandInAd.url("startapp", appId, "landing")));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
