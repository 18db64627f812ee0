/* Stand-in for the RevMob SDK, which can't be had here (see standin.StandInAd). */
package com.revmob.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.revmob.RevMobAdsListener;

import standin.StandInAd;

public class RevMobBanner extends FrameLayout {
    public RevMobBanner(Activity activity, final RevMobAdsListener listener) {
        super(activity);
        addView(StandInAd.banner(activity, "RevMob", "session", new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRevMobAdClicked();
            }
        }));
    }
}
