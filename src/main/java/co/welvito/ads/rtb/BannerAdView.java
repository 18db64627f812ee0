/*
 * Banner view of the exchange. Each load() builds a fresh inner BannerAd from the current key,
 * location and size, and that request's outcome replaces the view's content. On success, an
 * ImageAdView sized to the ad's reported dimensions takes the place of any earlier child. The
 * impression is tracked only once the image has been downloaded and shown. A tap opens the ad's
 * click address, if it has one, and then notifies the listener. The setters only store values,
 * which take effect on the next load().
 */
package co.welvito.ads.rtb;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import co.welvito.init.WelviTo;
import co.welvito.requests.RequestManager;

/**
 * Banner of the exchange: each load asks for a banner of the set size and shows its image.
 */
public class BannerAdView extends FrameLayout {

    /**
     * In dp; either value may be 0.
     */
    public static class BannerSize {
        final int width;
        final int height;

        public BannerSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Default size sent with each request unless setSize replaces it.
     */
    private BannerSize mSize = new BannerSize(320, 50);
    private String mKey;
    private Location mLocation;
    private BannerAdEventListener mListener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public void setSize(BannerSize size) {
        mSize = size;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        mListener = listener;
    }

    /**
     * Each call starts a new request; an answer to an earlier call that arrives later still clears
     * the view and adds its own image.
     */
    public void load() {
        BannerAd ad = new BannerAd(getContext(), mKey);
        ad.setLocation(mLocation);
        ad.load();
    }

    private class BannerAd extends RTBAd {

        BannerAd(Context context, String key) {
            super(context, key);
        }

        @Override
        Uri.Builder createUriBuilder(Context context) {
            // With the default size this adds w=320 and h=50 to the base URL for path "ad" with
            // the banner mask.
            return RequestManager.baseUrlBuilder(context, "ad", WelviTo.MASK_BANNER)
                    .appendQueryParameter("w", String.valueOf(mSize.width))
                    .appendQueryParameter("h", String.valueOf(mSize.height));
        }

        @Override
        void loadSuccess(int providerid) {
            // The impression is tracked only after the image is on screen; a failed download
            // reports nothing further.
            ImageAdView view = new ImageAdView(getContext(), getAd().getImage(), new ImageAdView.OnImageListener() {
                @Override
                public void onImageShown() {
                    trackImpression();
                }

                @Override
                public void onImageFailed() {
                }
            });
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    click();
                }
            });
            // The ad's width and height are treated as dp. For example, 320x50 at density 2.0
            // gives 640x100 px; the int cast truncates, so 33 at density 1.5 gives 49.
            float density = getResources().getDisplayMetrics().density;
            // Drops the banner from any earlier load so only one image is shown.
            removeAllViews();
            addView(view, new LayoutParams((int) (getAd().getWidth() * density), (int) (getAd().getHeight() * density)));
            if (mListener != null) {
                mListener.onAdLoad(providerid);
            }
        }

        @Override
        void loadFailed(String error) {
            if (mListener != null) {
                mListener.onAdFailedToLoad(error);
            }
        }

        @Override
        void trackImpression() {
            getAd().trackImpression();
        }

        /**
         * The click address is opened first when present; the listener hears of the click even
         * when there is no address.
         */
        @Override
        void click() {
            if (getAd().getClickUrl() != null) {
                openClickUrl(getAd().getClickUrl());
            }
            if (mListener != null) {
                mListener.onAdClicked();
            }
        }
    }
}
