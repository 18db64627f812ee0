package co.welvito.adapters;

import static org.junit.Assert.assertFalse;

import co.welvito.RecordingListener;
import co.welvito.init.WelviTo;

import java.util.Collection;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class InterstitialAdaptersTest extends AdapterTestBase {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> parameters() {
        return networks("Google Admob", "Facebook", "MoPub", "InMobi", "MyTarget");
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
        awaitEvent(listener, "started interstitial " + network);
        awaitEvent(listener, "closed interstitial " + network);
    }

    @Test
    public void emptyAppIdFailsAndTheWaterfallMovesOn() throws Exception {
        waterfall("interstitial", entry(network, false), entry("RTB", true));
        startApp(listener);
        WelviTo.showInterstitialAd(WelviTo.INTERSTITIAL);
        awaitEvent(listener, "started interstitial RTB");
        assertFalse(listener.events.contains("started interstitial " + network));
    }
}
