/*
 * A test double for the interstitial, banner and native listeners. Each callback appends a line to
 * events, so a test can check their order, and native loads also keep the ads themselves. Every
 * answer that steers the SDK lets it continue: it falls back after a failed show, moves to the
 * next native provider, and keeps RTB providers.
 */
package co.welvito;

import co.welvito.adbanner.BannerListener;
import co.welvito.interstitialads.InterstitialListener;
import co.welvito.nativeads.NativeAd;
import co.welvito.nativeads.WelviToNative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records the SDK's events as "event adType provider" strings.
 */
public class RecordingListener implements InterstitialListener, BannerListener, WelviToNative.AdLoadListener {
    /**
     * The synchronized list lets callbacks on different threads add without corrupting it;
     * iterating over it still needs a lock on the list.
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * A plain list, filled only by onLoadAd.
     */
    public final List<NativeAd> nativeAds = new ArrayList<>();

    @Override
    public boolean onInterstitialFailedToShow(String adType) {
        events.add("failedToShow " + adType);
        // Returning true keeps the fallback to the last loaded provider.
        return true;
    }

    @Override
    public void onFirstInterstitialLoad(String adType, String provider) {
        events.add("firstLoad " + adType + " " + provider);
    }

    @Override
    public void onInterstitialFailLoad(String adType, String error) {
        // The error text is dropped; only the type is recorded.
        events.add("failLoad " + adType);
    }

    @Override
    public void onInterstitialStarted(String adType, String provider) {
        events.add("started " + adType + " " + provider);
    }

    @Override
    public void onInterstitialClicked(String adType, String provider) {
        events.add("clicked " + adType + " " + provider);
    }

    @Override
    public void onInterstitialClosed(String adType, String provider) {
        events.add("closed " + adType + " " + provider);
    }

    @Override
    public void onRewardedCompleted(String provider, String currencyName, String currencyValue) {
        // For example, provider "p", currency "coins" and value "10" record "rewarded p coins 10".
        events.add("rewarded " + provider + " " + currencyName + " " + currencyValue);
    }

    @Override
    public void onBannerLoad() {
        events.add("bannerLoad");
    }

    @Override
    public void onBannerFailedToLoad() {
        events.add("bannerFailedToLoad");
    }

    @Override
    public void onBannerClicked() {
        events.add("bannerClicked");
    }

    @Override
    public void onLoadAd(List<NativeAd> ads, String fromProviderId) {
        nativeAds.addAll(ads);
        // For example, two ads from provider "3" record "nativeLoad 3 2".
        events.add("nativeLoad " + fromProviderId + " " + ads.size());
    }

    @Override
    public boolean onShouldSkipRTBProviders() {
        return false;
    }

    @Override
    public WelviToNative.Action onFailLoadAd(String error, String fromProviderId) {
        events.add("nativeFail " + fromProviderId);
        return WelviToNative.Action.TRY_NEXT_PROVIDER;
    }

    @Override
    public void onFailLoadAdAllProviders() {
        events.add("nativeFailAll");
    }
}
