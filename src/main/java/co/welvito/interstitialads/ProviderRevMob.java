/*
 * Drives the RevMob SDK as an interstitial provider. init either reuses an existing RevMob session
 * and creates an ad at once, or starts a session whose started callback creates the ad. The ad
 * kind follows the configured ad type, both when the ad is created and when it is shown: "video",
 * "reward", or fullscreen for anything else. A single shared listener turns SDK callbacks into
 * base class events and maintains isLoaded, which together with a non-null ad decides
 * availability. A fresh ad is created after each dismissal.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.logger.AdsATALog;

import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.interstitial.RevMobFullscreen;

import java.util.Map;

public class ProviderRevMob extends InterstitialProviderBase {
    private RevMobFullscreen ad;
    private RevMob revmob;
    /**
     * True from a received or loaded callback until the ad starts, is displayed or fails, so an ad
     * already shown is not reported as available.
     */
    private boolean isLoaded;

    protected static boolean isProviderInstalled() {
        boolean result = false;
        try {
            Class.forName("com.revmob.RevMob");
            result = true;
        } catch (ClassNotFoundException e) {}
        return result;
    }

    protected ProviderRevMob(String adType, Map<String, AdProviderDTO> provider,
            InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    @Override
    protected void init(Activity activity) {
        // A null session means none exists yet; startWithListener starts one with the app key, and
        // load then runs later from onRevMobSessionStarted.
        revmob = RevMob.session();
        if (revmob == null) {
            revmob = RevMob.startWithListener(activity, revMobAdsListener, getProvider().getAppKey());
        } else {
            load();
        }
    }

    /**
     * Replaces any previous ad object without resetting isLoaded; readiness comes only from the
     * listener callbacks.
     */
    private void load() {
        WelviToContext aContext = interstitialAdsManager.getWelviToContext();
            // The match is exact: "reward" picks the rewarded video, "video" the plain video, and
            // every other type, such as "interstitial", the fullscreen ad.
            if (getAdType().equals("video")) {
            ad = revmob.createVideo(aContext.getActivity(), revMobAdsListener);
        } else if (getAdType().equals("reward")) {
            ad = revmob.createRewardedVideo(aContext.getActivity(), revMobAdsListener);
        } else {
            ad = revmob.createFullscreen(aContext.getActivity(), revMobAdsListener);
        }
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && ad != null && isLoaded;
    }

    @Override
    public void showAd() {
        // The show call must match the kind created in load, so the same type checks are repeated
        // here.
        if (ad == null) {
            showFailed();
        } else
        if (getAdType().equals("video")) {
            ad.showVideo();
        } else if (getAdType().equals("reward")) {
            ad.showRewardedVideo();
        } else {
            ad.show();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
    	//nothing to do
    }
    
    /**
     * Passed both to session start and to every ad created, so session and ad events all arrive
     * here.
     */
    private RevMobAdsListener revMobAdsListener = new RevMobAdsListener() {
        @Override
        public void onRevMobSessionStarted() {
            load();
        }

        @Override
        public void onRevMobSessionNotStarted(String message) {
            loadFail(message);
        }

        @Override
        public void onRevMobAdReceived() {
            isLoaded = true;
            loadSuccess();
        }

        @Override
        public void onRevMobVideoLoaded() {
            isLoaded = true;
            loadSuccess();
        }

        @Override
        public void onRevMobVideoStarted() {
            isLoaded = false;
            start();
        }

        @Override
        public void onRevMobAdDisplayed() {
            // Cleared at display so the same ad is not offered again.
            isLoaded = false;
            start();
        }

        @Override
        public void onRevMobAdNotReceived(String message) {
            isLoaded = false;
            loadFail(message);
        }

        @Override
        public void onRevMobAdDismissed() {
            close();
            // Creating a new ad right after dismissal prepares the next show.
            load();
        }

        @Override
        public void onRevMobAdClicked() {
            click();
        }

        @Override
        public void onRevMobVideoNotCompletelyLoaded() {
            // Informational only; isLoaded is left unchanged.
            AdsATALog.i("RevMob: Video has not been completely loaded.");
        }

        @Override
        public void onRevMobVideoFinished() {
            AdsATALog.i("RevMob: Video finished playing");
        }

        @Override
        public void onRevMobRewardedVideoLoaded() {
            isLoaded = true;
            loadSuccess();
        }

        @Override
        public void onRevMobRewardedVideoStarted() {
            isLoaded = false;
            start();
        }

        @Override
        public void onRevMobRewardedVideoCompleted() {
            // There is no one-shot guard here, so each completion callback reports a reward.
            rewardComplete();
        }
    };
}
