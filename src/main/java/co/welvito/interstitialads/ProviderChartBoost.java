/*
 * Connects Chartboost's static SDK to the interstitial provider base through a nested adapter that
 * owns the ChartboostDelegate. init registers this provider for load events, starts the SDK,
 * installs the adapter's delegate, replays the create and start lifecycle steps and caches an ad
 * for this provider's location. showAd registers the provider for show events before asking
 * Chartboost to display. The interface methods below forward each event they receive to the base
 * class reports.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.Map;

public class ProviderChartBoost extends InterstitialProviderBase
        implements SingleListenerAdapterBase.OnSingleListenerLoadEvents,
                    SingleListenerAdapterBase.OnSingleListenerShowEvents {

    /**
     * Returns true only when the Chartboost SDK class can be loaded by name; a missing library is
     * caught as ClassNotFoundException.
     */
    protected static boolean isProviderInstalled() {
        boolean installed = false;
        try {
            Class.forName("com.chartboost.sdk.Chartboost");
            installed = true;
        } catch (ClassNotFoundException e) {

        }
        return installed;
    }

    protected ProviderChartBoost(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    @Override
    protected void init(Activity activity) {
        ListenerAdapter listenerAdapter = ListenerAdapter.getInstance(ListenerAdapter.class);
        listenerAdapter.addLoadEventsListener(this);
        // Both app id and app key go to startWithAppId; the delegate is set after start and before
        // caching so the cache callbacks reach the adapter.
        Chartboost.startWithAppId(activity, getProvider().getAppId(), getProvider().getAppKey());
        Chartboost.setDelegate(listenerAdapter.getAdListener());
        // onCreate and onStart replay the activity lifecycle for the SDK, which updateProviderSDK
        // later continues with pause, resume and destroy.
        Chartboost.onCreate(activity);
        Chartboost.onStart(activity);
        Chartboost.cacheInterstitial(getAdLocation());
    }

    @Override
    public boolean isAvailable() {
        // Requires both the base check and a cached Chartboost interstitial at this provider's
        // location.
        return super.isAvailable() && Chartboost.hasInterstitial(getAdLocation());
    }

    @Override
    public void showAd() {
        // While any Chartboost view is on screen, a further show is refused and reported as a
        // failed show.
        if (Chartboost.isAnyViewVisible()) {
            showFailed();
        } else {
            ListenerAdapter listenerAdapter = ListenerAdapter.getInstance(ListenerAdapter.class);
            // Registration comes before showInterstitial so this provider is the show target when
            // display callbacks arrive.
            listenerAdapter.show(this);
            Chartboost.showInterstitial(getAdLocation());
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // Nothing is forwarded while initializationState is 0; pause stops after pausing, and
        // resume starts before resuming, following lifecycle order.
        if (initializationState != 0) {
            switch (action) {
                case PAUSE:
                    Chartboost.onPause(activity);
                    Chartboost.onStop(activity);
                    break;
                case RESUME:
                    Chartboost.onStart(activity);
                    Chartboost.onResume(activity);
                    break;
                case DESTROY:
                    Chartboost.onDestroy(activity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Picks the location from the manager's ad type, not from mAdType. If the manager's type is,
     * say, "rewarded", the location is mAdType. If the type is "interstitial" or there is no
     * manager, it is "Default".
     */
    private String getAdLocation() {
        if (interstitialAdsManager != null) {
            if (!interstitialAdsManager.getAdType().equals("interstitial")) {
                return mAdType;
            }
        }
        return "Default";
    }

    @Override
    public void onLoadSuccess() {
        loadSuccess();
    }

    @Override
    public void onLoadFail(String message) {
        loadFail(message);
    }

    @Override
    public void onStart() {
        start();
    }

    @Override
    public void onClose() {
        close();
    }

    @Override
    public void onClick() {
        click();
    }

    @Override
    public void onRewardComplete() {
        rewardComplete();
    }

    @Override
    public void onShowFailed() {
        showFailed();
    }

    /**
     * Obtained through getInstance with its own class; holds the delegate handed to Chartboost and
     * the flag that gates rewarded video.
     */
    public static class ListenerAdapter extends SingleListenerAdapterBase {
        protected static SingleListenerAdapterBase instance;
        boolean isRewardedInitialized = false;

        private ChartboostDelegate adListener = new ChartboostDelegate(){
            @Override
            public void didCacheInterstitial(String location) {
                ListenerAdapter.this.loadSuccess();
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                ListenerAdapter.this.loadFail(error.toString());
            }

            @Override
            public void didCloseInterstitial(String location) {
                ListenerAdapter.this.close();
            }

            @Override
            public void didClickInterstitial(String location) {
                ListenerAdapter.this.click();
            }

            @Override
            public void didDisplayInterstitial(String location) {
                ListenerAdapter.this.start();
            }

            /////rewarded///

            @Override
            public boolean shouldDisplayRewardedVideo(String location) {
                // Chartboost asks this before showing a rewarded video; the answer stays false
                // until rewardedInit has been called.
                return ListenerAdapter.this.isRewardedInitialized;
            }

            @Override
            public void didCacheRewardedVideo(String location) {
                // Rewarded caching is reported through the same loadSuccess as interstitial
                // caching.
                ListenerAdapter.this.loadSuccess();
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                ListenerAdapter.this.loadFail(error.toString());
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                // For rewarded video, close is reported on dismissal; didCloseRewardedVideo below
                // reports nothing.
                ListenerAdapter.this.close();
            }

            @Override
            public void didCloseRewardedVideo(String location) {

            }

            @Override
            public void didClickRewardedVideo(String location) {

            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                // Reports the reward; the reward amount is not passed on.
                ListenerAdapter.this.rewardComplete();
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                ListenerAdapter.this.start();
            }

        };

        protected ListenerAdapter() {
            super();
        }

        public void rewardedInit() {
            isRewardedInitialized = true;
        }

        public ChartboostDelegate getAdListener() {
            return adListener;
        }

    }
}
