/* Stand-in for the myTarget SDK, which can't be had here (see standin.StandInAd). */
package com.my.target.nativeads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.my.target.ads.CustomParams;
import com.my.target.nativeads.banners.NativePromoBanner;

import standin.StandInAd;

public class NativeAd {
    private final int slotId;
    private final CustomParams customParams = new CustomParams();
    private NativeAdListener listener;
    private NativePromoBanner banner;

    public NativeAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                if (slotId > 0) {
                    banner = new NativePromoBanner(slotId);
                    listener.onLoad(NativeAd.this);
                } else {
                    listener.onNoAd("No ad: no slot id", NativeAd.this);
                }
            }
        });
    }

    public NativePromoBanner getBanner() {
        return banner;
    }

    /**
     * A tap on the view counts as a click on the ad.
     */
    public void registerView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(NativeAd.this);
            }
        });
    }

    /**
     * Does nothing here, so the click listener set by registerView stays on the view, while
     * myTarget's call detaches the ad from it.
     */
    public void unregisterView() {
    }

    /**
     * The stand-in fetches no image: the view keeps what it shows.
     */
    public static void loadImageToView(NativePromoBanner.ImageData image, ImageView view) {
    }

    public interface NativeAdListener {
        void onLoad(NativeAd ad);

        void onNoAd(String reason, NativeAd ad);

        void onClick(NativeAd ad);
    }
}
