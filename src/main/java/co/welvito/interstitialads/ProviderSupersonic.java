/*
 * Adapts the IronSource mediation SDK into an interstitial provider for the base class. init sets
 * targeting, the mediation type and log forwarding once per activity, then hands off to
 * onAfterInit, which registers the listener, initializes the SDK and requests the first ad. The
 * anonymous listener turns SDK callbacks into the base class's load, show, close and click events,
 * and requests a new ad after each close. An ad counts as available only when the base check and
 * the SDK's ready state both hold.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.init.WelviTo;
import co.welvito.logger.AdsATALog;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ProviderSupersonic extends InterstitialProviderBase  {

    /**
     * Starts as an empty reference so the first init always sees null and runs setup; being weak,
     * it does not keep the activity alive.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    protected ProviderSupersonic(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    /**
     * Probes for the SDK by class name so the provider can be skipped when the library is not on
     * the classpath; a ClassNotFoundException yields false instead of propagating.
     */
    protected static boolean isProviderInstalled() {
        boolean installed = false;

        try {
            Class.forName("com.ironsource.mediationsdk.IronSource");
            installed = true;

        } catch (ClassNotFoundException ignore) { }

        return installed;
    }

    @Override
    public void showAd() {
        // Shows whatever the SDK has loaded; readiness is checked only in isAvailable, not here.
        IronSource.showInterstitial();
    }

    @Override
    public boolean isAvailable() {
        // Short-circuits, so the SDK is queried only when the base class check already passes.
        return (super.isAvailable() && IronSource.isInterstitialReady());
    }

    @Override
    protected void init(Activity activity) {
        Activity cActivity = mActivity.get();
        // Setup runs once per distinct activity; a repeated init with the same live activity does
        // nothing, so the SDK is not configured twice.
        if(cActivity==null || !cActivity.equals(activity)) {
            mActivity = new WeakReference<>(activity);

            // Add Targeting Params
            WelviToContext aContext = interstitialAdsManager.getWelviToContext();
            String age = aContext.getTargetingParam("age");
            String gender = aContext.getTargetingParam("gender");

            if (age != null) {
                // Age must be numeric text; Integer.parseInt throws NumberFormatException on
                // anything else, which leaves init before the listener and SDK init below run.
                IronSource.setAge(Integer.parseInt(age));}

            // Only the exact lowercase values "male" and "female" are forwarded; any other value,
            // such as "Male", leaves gender unset.
            if (gender != null && gender.equals("male")){
                IronSource.setGender("male");
            } else if (gender != null && gender.equals("female")){
                IronSource.setGender("female");}

            // Set Mediation Type
            IronSource.setMediationType("WelviTo");

            // Init SDK
            IronSource.setLogListener(new LogListener() {
                @Override
                public void onLog(IronSourceLogger.IronSourceTag ironSourceTag, String message, int level) {
                    if (WelviTo.isLoggingEnabled()) {
                        AdsATALog.i(message);
                    }
                }
            });
            // Runs last so age, gender and mediation type are already set when the SDK is
            // initialized.
            onAfterInit(activity);
        }
    }

    /** onAfterInit: sets the listener, initializes the SDK and loads the first interstitial */
    protected void onAfterInit(Activity activity) {
        // Registered before IronSource.init so callbacks for the first load reach this provider.
        IronSource.setInterstitialListener(mInterstitialListener);
        IronSource.init(activity, getProvider().getAppId(), IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // Only RESUME and PAUSE are forwarded; every other action is ignored.
        switch (action) {
            case RESUME:
                IronSource.onResume(activity);
                break;
            case PAUSE:
                IronSource.onPause(activity);
                break;
        }
    }

    // Implement InterstitialListener
    private com.ironsource.mediationsdk.sdk.InterstitialListener mInterstitialListener = new com.ironsource.mediationsdk.sdk.InterstitialListener() {
        /**
         * Invoked when InterstitialAd ready.
         * ad is ready to be shown via showInterstitial.
         */
        @Override
        public void onInterstitialAdReady() {
            loadSuccess();
        }

        /**
         * Invoked when InterstitialAd failed to load.
         * @param error - An object which represents the reason of loading failure.
         */
        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            // The SDK's error message becomes the failure reason given to the base class.
            loadFail(error.getErrorMessage());
        }

        /**
         * Invoked when InterstitialAd opened.
         */
        @Override
        public void onInterstitialAdOpened() {}

        /**
         * Invoked when InterstitialAd closed.
         */
        @Override
        public void onInterstitialAdClosed() {
            close();
            // Requests the next ad right after close() so one can be ready for the next show.
            IronSource.loadInterstitial();
        }

        /**
         * Invoked when InterstitialAd Show succeeded.
         */
        @Override
        public void onInterstitialAdShowSucceeded() {
            start();
        }

        /**
         * Invoked when InterstitialAd show failed.
         * @param error - An object which represents the reason of show failure.
         */
        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            showFailed();
        }

        /**
         * Invoked when InterstitialAd clicked.
         */
        @Override
        public void onInterstitialAdClicked() {
            click();
        }
    };

}
