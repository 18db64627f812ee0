/*
 * Wraps the Smaato interstitial as a real-time-bidding provider. init builds an Interstitial per
 * activity, using the provider's app id and app key as numeric publisher and adspace ids. It then
 * applies age, location, gender and interests targeting and requests a banner when none is ready.
 * Load results go through the RTB success and failure hooks, not the plain load hooks. Failing to
 * load, closing, or opening the landing page each destroy the ad object, and showAd asks for
 * provider initialization again right away.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.smaato.soma.internal.requests.settings.UserSettings;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;
import com.smaato.soma.video.Video;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class ProviderSmaato extends InterstitialProviderBase implements InterstitialAdListener {

    private Interstitial mInterstitialAd;
    private Video mVideoAd;
    private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);

    ProviderSmaato(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);

    }

    static boolean isProviderInstalled() {
        boolean result = false;
        try {
            Class.forName("com.smaato.soma.interstitial.Interstitial");
            result = true;
        } catch (ClassNotFoundException e) {}
        return result;
    }

    @Override
    protected void init(Activity activity) {
        Activity cActivity = mActivity.get();
        // Rebuilds on a new activity or after destroy has nulled the ad, which the callbacks below
        // do after each use.
        if (cActivity == null || !cActivity.equals(activity) || mInterstitialAd == null) {
            mActivity = new WeakReference<Activity>(activity);
            destroy();
            mInterstitialAd = new Interstitial(activity);
            mInterstitialAd.setInterstitialAdListener(this);
            // Both ids must be decimal integer strings: app id "1100" and app key "130" give
            // publisher 1100 and adspace 130, while a non-numeric value throws
            // NumberFormatException.
            mInterstitialAd.getAdSettings().setPublisherId(Integer.parseInt(getProvider().getAppId()));
            mInterstitialAd.getAdSettings().setAdspaceId(Integer.parseInt(getProvider().getAppKey()));

            WelviToContext aContext = interstitialAdsManager.getWelviToContext();

            String age = aContext.getTargetingParam("age");
            String interests = aContext.getTargetingParam("interests");
            String gender = aContext.getTargetingParam("gender");
            String lat = aContext.getTargetingParam("latitude");
            String lon = aContext.getTargetingParam("longitude");

            if (age != null) {
                mInterstitialAd.getUserSettings().setAge(Integer.parseInt(age));
            }

            if (lat != null) {
                // Coordinates are parsed as doubles, so "52.5" works and an empty string throws.
                mInterstitialAd.getUserSettings().setLatitude(Double.parseDouble(lat));
            }

            if (lon != null) {
                mInterstitialAd.getUserSettings().setLongitude(Double.parseDouble(lon));
            }

            if (gender != null && gender.equals("male")) {
                mInterstitialAd.getUserSettings().setUserGender(UserSettings.Gender.MALE);
            } else if (gender != null && gender.equals("female")) {
                mInterstitialAd.getUserSettings().setUserGender(UserSettings.Gender.FEMALE);
            }
            if (interests != null) {
                // The interests string is passed unchanged as the search query.
                mInterstitialAd.getUserSettings().setSearchQuery(interests);
            }
        }

        if (!isAvailable()) {
            // Requests only when no ready interstitial exists, so a repeated init keeps a loaded
            // ad.
            mInterstitialAd.asyncLoadNewBanner();
        }
    }

    @Override
    public boolean isAvailable() {
        // Ready means the SDK reports the interstitial ready, not merely that the object exists.
        return super.isAvailable() && mInterstitialAd != null && mInterstitialAd.isInterstitialReady();
    }

    @Override
    public void showAd() {
        if (mInterstitialAd == null) {
            showFailed();
        } else {
            mInterstitialAd.show();
            Activity activity = mActivity.get();
            if (activity != null) {
                // Requests provider initialization again right after show, using the remembered
                // activity only if it is still alive.
                initializeProviderSDK(activity);
            }
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (mInterstitialAd != null) {
            // Only destroy is handled; pause and resume are ignored.
            switch (action) {
                case DESTROY: destroy(); break;
            }
        }
    }

    private void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public boolean isRTB() { return true; }

    @Override
    public void onFailedToLoadAd() {
        destroy();
        // The failure reason is always empty because this callback carries none.
        failureInitRTBProvider("");
    }

    @Override
    public void onReadyToShow() {
        successInitRTBProvider();
    }

    @Override
    public void onWillClose() {
        // Destroys before close, so the ad object is already null when close runs and the next
        // init builds a fresh one.
        destroy();
        close();
    }

    @Override
    public void onWillOpenLandingPage() {
        // Destroying when the landing page opens means the ad is not reused after a click.
        destroy();
        click();
    }

    @Override
    public void onWillShow() {
        start();
    }
}
