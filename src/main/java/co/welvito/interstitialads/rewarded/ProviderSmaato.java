/*
 * Adapts the Smaato rewarded video to the base provider as a real-time-bidding provider. init
 * builds a RewardedVideo for the current activity, with numeric publisher and adspace ids plus
 * targeting values, and may start a load. The listener methods report readiness or failure through
 * the RTB success and failure hooks, and map playback, completion, click-through and close to the
 * show events. The video object is dropped on close, click-through, load failure and the DESTROY
 * action, which makes isAvailable false until init builds a new one.
 */
package co.welvito.interstitialads.rewarded;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialProviderBase;

import com.smaato.soma.internal.requests.settings.UserSettings;
import com.smaato.soma.video.RewardedVideo;
import com.smaato.soma.video.RewardedVideoListener;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ProviderSmaato extends InterstitialProviderBase implements RewardedVideoListener {

    private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);
    private RewardedVideo rewardedVideo;

    public ProviderSmaato(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    static boolean isProviderInstalled() {
        boolean res = false;
        try {
            Class.forName("com.smaato.soma.video.RewardedVideo");
            res = true;
        } catch (ClassNotFoundException e) {
            res = false;
        }
        return res;
    }

    @Override
    public void showAd() {
        if (rewardedVideo == null) {
            showFailed();
        } else {
            // After showing, the base initialization is run again with the stored activity,
            // provided that activity is still alive.
            rewardedVideo.show();

            Activity activity = mActivity.get();
            if (activity != null) {
                initializeProviderSDK(activity);
            }
        }
    }

    @Override
    public boolean isRTB() {
        return true;
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // Only DESTROY is handled, and only while a video object exists.
        if (rewardedVideo != null) {
            switch (action) {
                case DESTROY:
                    destroy();
                    break;
            }
        }
    }

    private void destroy() {
        if (rewardedVideo != null) {
            rewardedVideo = null;
        }
    }

    @Override
    protected void init(Activity activity) {
        Activity cActivity = mActivity.get();
        // Rebuilds when the cached activity was collected, differs from the argument, or no video
        // exists. The old object is dropped first.
        if (cActivity == null || !cActivity.equals(activity) || rewardedVideo == null) {
            mActivity = new WeakReference<Activity>(activity);

            destroy();

            rewardedVideo = new RewardedVideo(activity);
            rewardedVideo.setRewardedVideoListener(this);
            // App id and app key must be decimal integer strings. Otherwise Integer.parseInt
            // throws NumberFormatException, which aborts init.
            rewardedVideo.getAdSettings().setPublisherId(Integer.parseInt(getProvider().getAppId()));
            rewardedVideo.getAdSettings().setAdspaceId(Integer.parseInt(getProvider().getAppKey()));

            WelviToContext aContext = interstitialAdsManager.getWelviToContext();

            String age = aContext.getTargetingParam("age");
            String interests = aContext.getTargetingParam("interests");
            String gender = aContext.getTargetingParam("gender");
            String lat = aContext.getTargetingParam("latitude");
            String lon = aContext.getTargetingParam("longitude");

            // Age is parsed as an integer, and latitude and longitude as doubles, each set
            // independently, so a latitude without a longitude is still sent. Interests are sent
            // as the search query.
            if (age != null) {
                rewardedVideo.getUserSettings().setAge(Integer.parseInt(age));
            }
            if (lat != null) {
                rewardedVideo.getUserSettings().setLatitude(Double.parseDouble(lat));
            }
            if (lon != null) {
                rewardedVideo.getUserSettings().setLongitude(Double.parseDouble(lon));
            }
            if (gender != null && gender.equals("male")) {
                rewardedVideo.getUserSettings().setUserGender(UserSettings.Gender.MALE);
            } else if (gender != null && gender.equals("female")) {
                rewardedVideo.getUserSettings().setUserGender(UserSettings.Gender.FEMALE);
            }
            if (interests != null) {
                rewardedVideo.getUserSettings().setSearchQuery(interests);
            }
        }

        // Since rewardedVideo is non-null here, isAvailable reduces to the base check, so a load
        // starts only when the base reports the provider unavailable.
        if (!isAvailable()) {
            rewardedVideo.asyncLoadNewBanner();
        }
    }

    @Override
    public boolean isAvailable() {
        // Checks only that a video object exists, not that one has finished loading.
        return super.isAvailable() && rewardedVideo != null;
    }

    @Override
    public void onRewardedVideoStarted() {
        start();
    }

    @Override
    public void onFirstQuartileCompleted() {

    }

    @Override
    public void onSecondQuartileCompleted() {

    }

    @Override
    public void onThirdQuartileCompleted() {

    }

    @Override
    public void onRewardedVideoCompleted() {
        rewardComplete();
    }

    @Override
    public void onReadyToShow() {
        // Readiness is reported as a successful RTB initialization rather than through a
        // load-success call.
        successInitRTBProvider();
    }

    @Override
    public void onWillShow() {
    }

    @Override
    public void onWillOpenLandingPage() {
        // The video is dropped before the click is reported, so a later init builds a new one.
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
        // The failure hook receives an empty message.
        failureInitRTBProvider("");
    }
}
