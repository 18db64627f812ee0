/* Stand-in for the Yandex Mobile Ads SDK and AppMetrica, which can't be had here (see standin.StandInAd). */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class NativeAppInstallAdView extends FrameLayout {
    TextView titleView;
    TextView bodyView;
    Button callToActionView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setTitleView(TextView view) {
        titleView = view;
    }

    public void setBodyView(TextView view) {
        bodyView = view;
    }

    public void setCallToActionView(Button view) {
        callToActionView = view;
    }

    /**
     * Ignored here; the real view shows the ad's icon in it.
     */
    public void setIconView(ImageView view) {
    }
}
