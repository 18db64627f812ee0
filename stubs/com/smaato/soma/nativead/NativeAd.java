/* Stand-in for the Smaato SDK, which can't be had here (see standin.StandInAd). */
package com.smaato.soma.nativead;

import android.content.Context;

import com.smaato.soma.AdSettings;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.internal.nativead.BannerNativeAd;
import com.smaato.soma.internal.requests.settings.UserSettings;

import standin.StandInAd;

public class NativeAd {
    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();

    public NativeAd(Context context) {
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    /**
     * This stub answers from the ids alone and ignores the four asset flags, where the SDK
     * requests an ad over the network.
     */
    public void asyncLoadPlainNativeAd(boolean title, boolean text, boolean icon, boolean image, final NativeAdListener listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (adSettings.isValid())
                    listener.onAdResponse(new BannerNativeAd(adSettings.unit()));
                else
                    listener.onError(ErrorCode.NO_AD_AVAILABLE, "No publisher or adspace id");
            }
        });
    }

    public interface NativeAdListener {
        void onAdResponse(BannerNativeAd ad);

        void onError(ErrorCode errorCode, String message);
    }
}
