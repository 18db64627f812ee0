/*
 * Smaato VAST video provider that takes part as an RTB source. init builds one Video per Activity,
 * sets its publisher and adspace ids and optional targeting from the WelviToContext, then starts
 * an asynchronous load. The SDK's listener callbacks report readiness, display, click, close or
 * failure back to the base. The video is dropped on click, close, load failure or a DESTROY
 * update. Because the Activity is held only weakly, showing an ad reloads a fresh one only while
 * that Activity is still alive.
 */
package co.welvito.interstitialads.video;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialProviderBase;

import com.smaato.soma.internal.requests.settings.UserSettings;
import com.smaato.soma.video.VASTAdListener;
import com.smaato.soma.video.Video;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ProviderSmaato extends InterstitialProviderBase implements VASTAdListener {

    /**
     * Starts empty, so the first init always builds a video; the weak reference lets the Activity
     * be collected while this provider lives on.
     */
    private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);
    private Video mVideoAd;

    protected ProviderSmaato(String adType, Map<String, AdProviderDTO> provider,
            InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    /**
     * Detects the SDK by loading its Video class, and gives false when that class is not on the
     * classpath.
     */
    static boolean isProviderInstalled() {
        boolean result = true;
        try {
            Class.forName("com.smaato.soma.video.Video");
        } catch (ClassNotFoundException e) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && mVideoAd != null;
    }

    public boolean isRTB() {
        return true;
    }

    @Override
    public void showAd() {
        if (mVideoAd == null) {
            showFailed();
        } else {
            mVideoAd.show();

            Activity activity = mActivity.get();
            // If the Activity has been collected, no reload happens here and the next load waits
            // for a later init.
            if (activity != null) {
                // Load next one ad
                initializeProviderSDK(activity);
            }
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (mVideoAd != null) {
            switch (action) {
            case DESTROY:
                destroy();
                break;
            default:
                break;
            }
        }
    }

    private void destroy() {
        if (mVideoAd != null) {
            // TODO: free ad resources
            mVideoAd = null;
        }
    }

    @Override
    protected void init(Activity activity) {
        Activity cActivity = mActivity.get();
        // A new Video is built when no Activity is remembered, the Activity changed, or the
        // previous video was destroyed; otherwise the existing one is reused.
        if (cActivity == null || !cActivity.equals(activity) || mVideoAd == null) {
            mActivity = new WeakReference<Activity>(activity);
            destroy();
            mVideoAd = new Video(activity);
            mVideoAd.setVastAdListener(this);
            // Both ids are parsed as ints, so a non-numeric app id or app key throws
            // NumberFormatException here.
            mVideoAd.getAdSettings().setPublisherId(Integer.parseInt(getProvider().getAppId()));
            mVideoAd.getAdSettings().setAdspaceId(Integer.parseInt(getProvider().getAppKey()));

            WelviToContext aContext = interstitialAdsManager.getWelviToContext();
            String age = aContext.getTargetingParam("age");
            String interests = aContext.getTargetingParam("interests");
            String gender = aContext.getTargetingParam("gender");
            String lat = aContext.getTargetingParam("latitude");
            String lon = aContext.getTargetingParam("longitude");

            // Each targeting value is optional. Age, latitude and longitude must parse as numbers,
            // and gender applies only for exactly "male" or "female".
            if (age != null) {
                mVideoAd.getUserSettings().setAge(Integer.parseInt(age));
            }
            if (lat != null) {
                mVideoAd.getUserSettings().setLatitude(Double.parseDouble(lat));
            }
            if (lon != null) {
                mVideoAd.getUserSettings().setLongitude(Double.parseDouble(lon));
            }
            if (gender != null && gender.equals("male")) {
                mVideoAd.getUserSettings().setUserGender(UserSettings.Gender.MALE);
            } else if (gender != null && gender.equals("female")) {
                mVideoAd.getUserSettings().setUserGender(UserSettings.Gender.FEMALE);
            }
            if (interests != null) {
                mVideoAd.getUserSettings().setSearchQuery(interests);
            }
        }

        // The load is skipped when isAvailable already holds, which needs both the base check and
        // a video object.
        if (!isAvailable()) {
            mVideoAd.asyncLoadNewBanner();
        }
    }

    @Override
    public void onReadyToShow() {
        successInitRTBProvider();
    }

    @Override
    public void onWillShow() {
        start();
    }

    @Override
    public void onWillOpenLandingPage() {
        destroy();
        click();
    }

    @Override
    public void onWillClose() {
        destroy();
        close();
    }

    @Override
    public void onFailedToLoadAd() {
        destroy();
        failureInitRTBProvider("");
    }
}
