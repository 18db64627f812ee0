/* Stand-in for the RevMob SDK, which can't be had here (see standin.StandInAd). */
package com.revmob;

import android.app.Activity;

import com.revmob.ads.banner.RevMobBanner;
import com.revmob.ads.interstitial.RevMobFullscreen;

import standin.StandInAd;

/**
 * The process-wide session, started once with a media id.
 */
public final class RevMob {
    private static RevMob session;

    private RevMob() {
    }

    public static RevMob session() {
        return session;
    }

    /**
     * The session object comes at once; session() gives it once the session has started.
     */
    public static RevMob startWithListener(Activity activity, final RevMobAdsListener listener, final String mediaId) {
        final RevMob revMob = new RevMob();
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAd.hasId(mediaId)) {
                    session = revMob;
                    listener.onRevMobSessionStarted();
                } else {
                    listener.onRevMobSessionNotStarted("Empty media id");
                }
            }
        });
        return revMob;
    }

    public RevMobBanner createBanner(Activity activity, final RevMobAdsListener listener) {
        RevMobBanner banner = new RevMobBanner(activity, listener);
        // The banner always reports received here, without checking the media id or fetching an ad
        // as RevMob does.
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onRevMobAdReceived();
            }
        });
        return banner;
    }

    public RevMobFullscreen createFullscreen(Activity activity, RevMobAdsListener listener) {
        return new RevMobFullscreen(listener, RevMobFullscreen.STATIC);
    }

    public RevMobFullscreen createVideo(Activity activity, RevMobAdsListener listener) {
        return new RevMobFullscreen(listener, RevMobFullscreen.VIDEO);
    }

    public RevMobFullscreen createRewardedVideo(Activity activity, RevMobAdsListener listener) {
        return new RevMobFullscreen(listener, RevMobFullscreen.REWARDED_VIDEO);
    }
}
