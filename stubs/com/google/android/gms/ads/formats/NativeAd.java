/* Stand-in for the Google Mobile Ads SDK, which can't be had here (see standin.StandInAd). */
package com.google.android.gms.ads.formats;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad's texts and images, made from the ad request.
 */
public abstract class NativeAd {
    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final Image icon;
    private final List<Image> images = new ArrayList<>();

    NativeAd(CharSequence headline, CharSequence body, CharSequence callToAction, String iconUrl, String imageUrl) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = new Image(iconUrl);
        images.add(new Image(imageUrl));
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    Image icon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public static class Image {
        private final Uri uri;

        Image(String url) {
            uri = Uri.parse(url);
        }

        public Uri getUri() {
            return uri;
        }
    }
}
