/*
 * Loads a banner for each listed network through a one-entry waterfall. The test waits for the
 * load event and for the network's banner text anywhere in the window, clicks that text, and
 * expects a click event from the networks that report clicks.
 */
package co.welvito.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.welvito.RecordingListener;

import java.util.Collection;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

/**
 * Runs once per network from parameters, and each run is named by its network.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BannerAdaptersTest extends AdapterTestBase {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> parameters() {
        return networks("Google Admob", "Facebook", "MoPub", "InMobi", "MyTarget", "StartApp", "Smaato", "Amazon Mobile Ads",
                "RevMob", "TapSense", "AirPush");
    }

    private final String network;
    private final RecordingListener listener = new RecordingListener();

    public BannerAdaptersTest(String network) {
        this.network = network;
    }

    /** The network's banner text in the window; AirPush's banner draws itself over the content. */
    private static TextView bannerText(View view, String network) {
        // Matches on a text prefix, such as "MoPub banner" for MoPub, and searches depth first
        // from the given view. Starting at the decor view also finds a banner drawn outside the
        // banner container.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(network + " banner"))
            return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = bannerText(((ViewGroup) view).getChildAt(i), network);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void loadsShowsAndReportsAClick() throws Exception {
        waterfall("banner", entry(network, true));
        // The window's decor view is searched rather than the banner container, so banners drawn
        // over the content are found too.
        final View window = startApp(listener).get().getWindow().getDecorView();
        awaitEvent(listener, "bannerLoad");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bannerText(window, network) != null;
            }
        });
        // The search runs again here and cannot return null, because the await above already saw a
        // match.
        bannerText(window, network).performClick();
        // The Amazon, TapSense and AirPush banner adapters report no clicks.
        if (!network.matches("Amazon Mobile Ads|TapSense|AirPush"))
            awaitEvent(listener, "bannerClicked");
    }
}
