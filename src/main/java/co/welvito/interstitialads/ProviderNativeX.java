/*
 * Adapts the NativeX MonetizationManager to the interstitial provider contract. init opens an SDK
 * session when the activity changes and, once the session succeeds, fetches an ad for the
 * placement held in the provider's app key. Ads are identified only by that placement string, so
 * each method re-reads it and does nothing, or reports a failed show, when it is null or empty.
 * Availability also requires a completed session. The single onEvent callback maps SDK events onto
 * the base class's start, close, click and load hooks.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ProviderNativeX extends InterstitialProviderBase implements OnAdEventV2 {

    /**
     * Weak reference to the activity the session was created with; showAd also uses it as the host
     * for the ad.
     */
    protected WeakReference<Activity> mActivity = new WeakReference<Activity>(null);
    /**
     * Becomes true only in the session callback, and this class never resets it.
     */
    protected Boolean isCreateSession = false;

    protected ProviderNativeX(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    static boolean isProviderInstalled() {
        boolean result = false;
        try {
            Class.forName("com.nativex.monetization.MonetizationManager");
            result = true;
        } catch (ClassNotFoundException e) {}
        return result;
    }

    @Override
    protected void init(Activity activity) {
        Activity cActivity = mActivity.get();
        // A new session is requested only when the activity changes; a null or empty app id skips
        // the session, so isCreateSession is not set by this call.
        if ( cActivity == null || !cActivity.equals(activity) ) {
            mActivity = new WeakReference<Activity>(activity);
            final String appId = getProvider().getAppId();
            if (appId != null && appId.length() != 0) {
                // Captured so the asynchronous callback fetches with the activity that opened the
                // session, not a later one.
                final Activity currentActivity = activity;
                MonetizationManager.createSession(
                        activity,
                        appId,
                        new SessionListener() {
                            @Override
                            public void createSessionCompleted(boolean success, boolean userHasToAuthorizeSDK, String errorMessage) {
                                // On failure nothing is reported, so isAvailable keeps returning
                                // false unless an earlier session succeeded.
                                if (success) {
                                    isCreateSession = true;
                                    String placement = getProvider().getAppKey();
                                    if (placement != null && placement.length() != 0)
                                        MonetizationManager.fetchAd(currentActivity, placement, ProviderNativeX.this);
                                }
                            }
                        });
            }
        }

        // This also runs right after createSession is requested, while the session may still be
        // pending; isCreateSession is then false, so a fetch is issued here as well as in the
        // callback.
        if (!isAvailable()) {
            String placement = getProvider().getAppKey();
            if (placement != null && placement.length() != 0)
                MonetizationManager.fetchAd(activity, placement, ProviderNativeX.this);
        }
    }

    @Override
    public boolean isAvailable() {
        String placement = getProvider().getAppKey();
        // The cheap placement checks come first, so isAdReady is never called with a null or empty
        // placement; a placement of "" returns false at once.
        return placement != null && placement.length() != 0 && super.isAvailable() && MonetizationManager.isAdReady(placement) && isCreateSession;
    }

    @Override
    public void showAd() {
        String placement = getProvider().getAppKey();
        // Depends on the stored activity, so when that activity has been collected the call
        // reports showFailed.
        if (placement != null && placement.length() != 0 && mActivity.get() != null) {
            MonetizationManager.showReadyAd(mActivity.get(), placement, null);
        } else {
            showFailed();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // Forwards resume to the SDK only once the base class's initialization state is non-zero;
        // other actions are ignored.
        if (initializationState != 0) {
            switch (action) {
                case RESUME:
                    MonetizationManager.update(activity);
                    break;
            }
        }
    }

    @Override
    public void dismiss() {
        String placement = getProvider().getAppKey();
        if (placement != null && placement.length() != 0)
            MonetizationManager.dismissAd(placement);
    }

    @Override
    public void onEvent(AdEvent adEvent, AdInfo adInfo, String errorMessage) {
        switch (adEvent) {
            case BEFORE_DISPLAY       : start(); break;
            case DISMISSED            : close(); break;
            case ERROR                : loadFail(errorMessage); break;
            case FETCHED              : loadSuccess(); break;
            // A fetch that found no ad is a load failure.
            case NO_AD                : loadFail(errorMessage); break;
            // Leaving the app from the ad counts as a click.
            case USER_NAVIGATES_OUT_OF_APP : click(); break;
            default: break;
        }
    }
}
