/*
 * Shows one rewarded ad for each listed network through a one-entry reward waterfall. It uses the
 * interstitial show call with the REWARD type, then waits in turn for the start, reward and close
 * events.
 */
package co.welvito.adapters;

import co.welvito.RecordingListener;
import co.welvito.init.WelviTo;

import java.util.Collection;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class RewardedAdaptersTest extends AdapterTestBase {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> parameters() {
        return networks("Google Admob", "InMobi", "MyTarget", "StartApp", "Smaato", "Applovin",
                "Chartboost", "UnityAds", "Vungle", "Supersonic", "Nativex", "Woobi", "RevMob");
    }

    private final String network;
    private final RecordingListener listener = new RecordingListener();

    public RewardedAdaptersTest(String network) {
        this.network = network;
    }

    @Test
    public void loadsShowsAndRewards() throws Exception {
        waterfall("reward", entry(network, true));
        startApp(listener);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WelviTo.isAvailableAd(WelviTo.REWARD);
            }
        });
        WelviTo.showInterstitialAd(WelviTo.REWARD);
        awaitEvent(listener, "started reward " + network);
        // The event carries the network, the reward name and the amount. Each awaitEvent only
        // checks that the event is present in the list, not the order of events.
        awaitEvent(listener, "rewarded " + network + " coins 10");
        awaitEvent(listener, "closed reward " + network);
    }
}
