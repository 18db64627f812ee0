/*
 * Integrates the StartApp SDK. init gathers location, age, keywords and gender targeting into
 * AdPreferences, then initializes the SDK with splash and automatic interstitials disabled. It
 * creates a StartAppAd and loads it through the onAfterInit hook, which subclasses may override.
 * When an ad arrives, its kind (video or image) is compared with the manager's requested ad type.
 * A mismatch is reported as a load failure, and a reload is scheduled on a one-shot background
 * thread: up to ten quick retries, then one longer wait. Showing an ad also starts loading the
 * next one, and the display callbacks map onto the base class's start, close, click and
 * show-failed hooks.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.logger.AdsATALog;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.startapp.android.publish.common.model.AdPreferences;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProviderStartApp extends InterstitialProviderBase implements AdEventListener, AdDisplayListener {
    /**
     * Number of quick retries before one long delay, after which the counter restarts.
     */
    private static final int MAX_ATTEMPT_COUNT = 10;
    private static final int DELAY_INTERVAL_SEC = 60;
    private static final int RETRY_INTERVAL_SEC = 10;

    /**
     * Protected so that subclasses overriding onAfterInit can drive the load themselves.
     */
    protected StartAppAd mInterstitialAd;

    /**
     * Counts quick retries after type mismatches; it is reset only when the long delay is chosen,
     * never by a successful load.
     */
    private int attemptNum = 0;

    protected ProviderStartApp(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    protected static boolean isProviderInstalled() {
        boolean result = false;
        try {
            Class.forName("com.startapp.android.publish.adsCommon.StartAppSDK");
            result = true;
        } catch (ClassNotFoundException e) {}
        return result;
    }

    @Override
    protected void init(Activity activity) {
        WelviToContext aContext = interstitialAdsManager.getWelviToContext();

        String age = aContext.getTargetingParam("age");
        String kw = aContext.getTargetingParam("keywords");
        String gender = aContext.getTargetingParam("gender");
        String lat = aContext.getTargetingParam("latitude");
        String lon = aContext.getTargetingParam("longitude");

        AdPreferences adPreferences = new AdPreferences();

        if (lat != null) {
            adPreferences.setLatitude(Double.parseDouble(lat));
        }

        if (lon != null) {
            adPreferences.setLongitude(Double.parseDouble(lon));
        }

        if (age != null) {
            // Age goes to the SDK as the raw string, so no number parsing happens here.
            adPreferences.setAge(age);
        }

        if (kw != null) {
            adPreferences.setKeywords(kw);
        }

        if (gender != null && gender.equals("male")) {
            adPreferences.setGender(SDKAdPreferences.Gender.MALE);
        } else if (gender != null && gender.equals("female")) {
            adPreferences.setGender(SDKAdPreferences.Gender.FEMALE);
        }

        StartAppSDK.init(activity, getProvider().getAppKey(), getProvider().getAppId(), false);
        // Turns off the SDK's own splash and automatic interstitials so that ads appear only
        // through showAd.
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        mInterstitialAd = new StartAppAd(activity);
        onAfterInit(adPreferences);
    }

    protected void onAfterInit(AdPreferences adPreferences) {
        // Loads with the targeting built in init; later reloads call loadAd without these
        // preferences.
        mInterstitialAd.loadAd(adPreferences, this);
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && mInterstitialAd != null && mInterstitialAd.isReady();
    }

    @Override
    public void showAd() {
        if (mInterstitialAd == null) {
            showFailed();
        } else {
            mInterstitialAd.showAd(this);
            // Starts the next load right after show so that a later showAd has an ad; this reload
            // carries no targeting preferences.
            mInterstitialAd.loadAd(this);
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (mInterstitialAd != null) {
            switch (action) {
                case PAUSE: this.mInterstitialAd.onPause(); break;
                case RESUME: this.mInterstitialAd.onResume(); break;
            }
        }
    }

    @Override
    public void dismiss() {
        if (mInterstitialAd != null) {
            mInterstitialAd.close();
        }
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        loadFail(ad.getErrorMessage());
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // Records the received kind in mAdType: VIDEO becomes "video", and every other type
        // becomes "image".
        mAdType = ad.getType() == Ad.AdType.VIDEO ? "video" : "image";
        String iAdType = interstitialAdsManager.getAdType();
        // "interstitial" accepts either kind; any other requested type must match exactly, so a
        // requested "video" with a received image fails.
        if (iAdType.equals("interstitial") || iAdType.equals(mAdType)) {
            loadSuccess();
        } else {
            loadFail("AD TYPE DOES NOT MATCH");

            final Runnable reinit = new Runnable() {
                @Override
                public void run() {
                    // Rebuilds through provider initialization when no ad object exists; otherwise
                    // it loads again on the existing one.
                    if (mInterstitialAd == null) {
                        initializeProviderSDK( interstitialAdsManager.getWelviToContext().getActivity() );
                    } else {
                        mInterstitialAd.loadAd(ProviderStartApp.this);
                    }
                }
            };

            // retry a few times quickly, then back off for a longer delay
            ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
            // Ten mismatches in a row each retry after 10 s; the eleventh waits 60 s and resets
            // the counter, and the cycle repeats.
            if (attemptNum < MAX_ATTEMPT_COUNT) {
                attemptNum++;
                worker.schedule(reinit, RETRY_INTERVAL_SEC, TimeUnit.SECONDS);
            } else {
                attemptNum = 0;
                worker.schedule(reinit, DELAY_INTERVAL_SEC, TimeUnit.SECONDS);
            }
            // The retry still runs; the thread ends after it.
            worker.shutdown();
        }
    }

    @Override
    public void adClicked(Ad ad) {
        click();
    }

    @Override
    public void adDisplayed(Ad ad) {
        start();
    }

    @Override
    public void adHidden(Ad ad) {
        close();
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        // Reports the failed show before logging; with a null ad the logged reason is empty.
        showFailed();
        String reason = "";
        if (ad != null) {
            reason = ad.getNotDisplayedReason().toString();
        }
        AdsATALog.i(String.format("#PROVIDER =STARTAPP=(%s) AD NOT DISPLAYED REASON: %s", mAdType, reason));
    }
}
