/* Stand-in for the Facebook Audience Network SDK, which can't be had here (see standin.StandInAd). */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import standin.StandInAd;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No ad is fetched, unlike Facebook; the getters below return fixed text and built addresses.
     */
    public void loadAd() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAd.hasId(placementId))
                    listener.onAdLoaded(NativeAd.this);
                else
                    listener.onError(NativeAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill: no placement id"));
            }
        });
    }

    public String getAdTitle() {
        return "Facebook native ad";
    }

    public String getAdBody() {
        return "Placement " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image(StandInAd.url("facebook", placementId, "icon.png"), 64, 64);
    }

    public Image getAdCoverImage() {
        return new Image(StandInAd.url("facebook", placementId, "cover.png"), 1200, 628);
    }

    public Rating getAdStarRating() {
        return null;
    }

    /**
     * A tap on the view counts as a click on the ad.
     */
    public void registerViewForInteraction(View view) {
        registeredView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(NativeAd.this);
            }
        });
        // The impression is logged as soon as a view is registered, unlike Facebook, which logs it
        // when the ad is seen on screen.
        listener.onLoggingImpression(this);
    }

    public void unregisterView() {
        if (registeredView != null)
            registeredView.setOnClickListener(null);
        registeredView = null;
    }

    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Rating {
        private double value;

        public double getValue() {
            return value;
        }
    }
}
