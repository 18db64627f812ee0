package co.welvito;

import co.welvito.adbanner.BannerListener;
import co.welvito.interstitialads.InterstitialListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records the SDK's events as "event adType provider" strings.
 */
public class RecordingListener implements InterstitialListener, BannerListener {
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public boolean onInterstitialFailedToShow(String adType) {
        events.add("failedToShow " + adType);
        return true;
    }

    @Override
    public void onFirstInterstitialLoad(String adType, String provider) {
        events.add("firstLoad " + adType + " " + provider);
    }

    @Override
    public void onInterstitialFailLoad(String adType, String error) {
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
}
