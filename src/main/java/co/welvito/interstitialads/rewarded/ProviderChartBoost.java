/*
 * Rewarded variant of the interstitial Chartboost provider. It routes events through the shared
 * ListenerAdapter singleton and uses the "Game Over" location for caching, checking and showing.
 * init registers this provider for load events, starts the SDK with the configured app id and key,
 * sets the adapter's listener as the SDK delegate and caches a video. showAd binds this provider
 * as the show listener, shows the video and then caches the next one.
 */
package co.welvito.interstitialads.rewarded;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.interstitialads.InterstitialAdsManager;

import com.chartboost.sdk.Chartboost;

import java.util.Map;

public final class ProviderChartBoost extends co.welvito.interstitialads.ProviderChartBoost {

    public ProviderChartBoost(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    protected static boolean isProviderInstalled() {
        return co.welvito.interstitialads.ProviderChartBoost.isProviderInstalled();
    }

    @Override
    protected void init(Activity activity) {

        ListenerAdapter listenerAdapter = ListenerAdapter.getInstance(ListenerAdapter.class);
        listenerAdapter.addLoadEventsListener(this);
        listenerAdapter.rewardedInit();

        Chartboost.startWithAppId(activity, getProvider().getAppId(), getProvider().getAppKey());
        Chartboost.setDelegate(listenerAdapter.getAdListener());
        // Each init forwards onCreate and onStart to the SDK with the given activity before
        // caching.
        Chartboost.onCreate(activity);
        Chartboost.onStart(activity);
        Chartboost.cacheRewardedVideo("Game Over");
    }

    @Override
    public boolean isAvailable() {
        // Needs the inherited initializationState to equal 3 and a cached rewarded video for the
        // location.
        return this.initializationState == 3
                && Chartboost.hasRewardedVideo("Game Over");
    }

    @Override
    public void showAd() {
        // Showing is refused while any Chartboost view is on screen.
        if (Chartboost.isAnyViewVisible()) {
            showFailed();
            return;
        }

        ListenerAdapter listenerAdapter = ListenerAdapter.getInstance(ListenerAdapter.class);
        // Binding happens before the show call, so that events raised by the show reach this
        // provider.
        listenerAdapter.show(this);
        Chartboost.showRewardedVideo("Game Over");
        // Caching right after showing requests the next video, so that availability can return.
        Chartboost.cacheRewardedVideo("Game Over");
    }
}
