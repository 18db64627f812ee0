/*
 * Loads and shows one interstitial for each listed network through a one-entry waterfall. The test
 * waits until an interstitial is available, shows it and waits for the close event. It then checks
 * the start event, which every network must report except the two the assert names.
 */
package co.welvito.adapters;

import static org.junit.Assert.assertEquals;

import co.welvito.RecordingListener;
import co.welvito.init.WelviTo;

import java.util.Collection;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

/**
 * Runs once per network from parameters, and each run is named by its network.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class InterstitialAdaptersTest extends AdapterTestBase {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> parameters() {
        return networks("Google Admob", "Facebook", "MoPub", "InMobi", "MyTarget",
                "StartApp", "Smaato", "Yandex", "Amazon Mobile Ads", "Applovin", "Avocarrot",
                "AdColony", "Chartboost", "UnityAds", "Vungle", "Supersonic", "Nativex", "Instreamatic", "Woobi",
                "RevMob", "TapSense", "AirPush");
    }

    private final String network;
    private final RecordingListener listener = new RecordingListener();

    public InterstitialAdaptersTest(String network) {
        this.network = network;
    }

    @Test
    public void loadsAndShows() throws Exception {
        waterfall("interstitial", entry(network, true));
        startApp(listener);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WelviTo.isAvailableAd(WelviTo.INTERSTITIAL);
            }
        });
        WelviTo.showInterstitialAd(WelviTo.INTERSTITIAL);
        // StartApp and AppLovin report the kind of ad they loaded (image or video) as its type.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches against the whole event list as one string, such as "[started
                // interstitial Vungle, closed interstitial Vungle]". The word boundary after the
                // name stops it from matching a longer word that begins with the name.
                return listener.events.toString().matches(".*closed (interstitial|image|video) " + network + "\\b.*");
            }
        });
        // The Amazon and AirPush adapters report no start.
        assertEquals(!network.matches("Amazon Mobile Ads|AirPush"), listener.events.toString().matches(".*started (interstitial|image|video) " + network + "\\b.*"));
    }

}
