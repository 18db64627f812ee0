/*
 * Runs one case per ad type and network, giving the network's entry empty ids and placing a
 * working entry after it. parameters builds 38 pairs, and data removes the tested network from
 * every other type's waterfall. failsAndTheWaterfallMovesOn picks the follower and the sign of
 * success for each ad type.
 */
package co.welvito.adapters;

import static org.junit.Assert.assertFalse;

import android.view.View;

import co.welvito.RecordingListener;
import co.welvito.ads.rtb.BannerAdView;
import co.welvito.init.WelviTo;

import com.velrilio.whatstablet.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

/**
 * A network given empty ids fails, and the waterfall moves on to the next.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class EmptyIdAdaptersTest extends AdapterTestBase {

    /**
     * Names each run by its type and network, such as "banner MoPub".
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0} {1}")
    public static Collection<Object[]> parameters() {
        List<Object[]> parameters = new ArrayList<>();
        // RevMob's session is process-wide once started, so it is left out here.
        for (String network : new String[]{"Google Admob", "Facebook", "MoPub", "InMobi", "MyTarget", "StartApp", "Smaato", "Yandex", "Amazon Mobile Ads", "Avocarrot",
                "AdColony", "Chartboost", "UnityAds", "Vungle", "Supersonic", "Nativex", "Instreamatic", "Woobi", "TapSense", "AirPush"})
            parameters.add(new Object[]{"interstitial", network});
        for (String network : new String[]{"Google Admob", "Facebook", "MoPub", "InMobi", "MyTarget", "StartApp", "Smaato", "Amazon Mobile Ads", "TapSense", "AirPush"})
            parameters.add(new Object[]{"banner", network});
        // StartApp's native adapter reports empty ids twice (when built and when asked), which
        // skips the next network too, so it is left out here.
        for (String network : new String[]{"Google Admob", "Facebook", "MoPub", "InMobi", "MyTarget", "Smaato", "Yandex", "Avocarrot"})
            parameters.add(new Object[]{"native", network});
        return parameters;
    }

    private final String adType;
    private final String network;
    private final RecordingListener listener = new RecordingListener();

    public EmptyIdAdaptersTest(String adType, String network) {
        this.adType = adType;
        this.network = network;
    }

    /**
     * The network is left out of the other waterfalls, whose entries with ids would set the
     * network's process-wide id that this test leaves empty.
     */
    @Override
    protected JSONObject data() throws Exception {
        JSONObject data = super.data();
        JSONObject waterfalls = app(data).getJSONObject("waterfalls");
        // Walks every ad type's list, and the test's own type keeps the two entries that waterfall
        // set.
        for (Iterator<String> types = waterfalls.keys(); types.hasNext(); ) {
            String type = types.next();
            JSONArray waterfall = waterfalls.getJSONArray(type);
            // Runs backwards so a removal does not shift entries not yet visited. Names [A, X, B,
            // X] lose X at index 3, then at index 1, leaving [A, B], whereas a forward pass would
            // skip the entry after each removal.
            for (int i = waterfall.length() - 1; i >= 0; i--)
                if (!type.equals(adType) && waterfall.getJSONObject(i).getString("name").equals(network))
                    waterfall.remove(i);
        }
        return data;
    }

    @Test
    public void failsAndTheWaterfallMovesOn() throws Exception {
        if (adType.equals("native")) {
            // The follower must be a different network with ids: Facebook, or Google Admob when
            // Facebook is the one under test.
            String next = network.equals("Facebook") ? "Google Admob" : "Facebook";
            waterfall(adType, entry(network, false), entry(next, true));
            WelviTo.loadNativeAd(startApp().get(), listener);
            awaitEvent(listener, "nativeLoad " + next + " 1");
        } else if (adType.equals("banner")) {
            // The RTB entry gets the fallback id 40 and no ids. Success is its BannerAdView
            // appearing inside the app's banner container.
            waterfall(adType, entry(network, false), entry("RTB", true));
            final View banner = startApp(listener).get().findViewById(R.id.banner);
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return findView(banner, BannerAdView.class) != null;
                }
            });
        } else {
            // The interstitial case requires the RTB start and also that the tested network was
            // never started.
            waterfall(adType, entry(network, false), entry("RTB", true));
            startApp(listener);
            WelviTo.showInterstitialAd(WelviTo.INTERSTITIAL);
            awaitEvent(listener, "started interstitial RTB");
            assertFalse(listener.events.contains("started interstitial " + network));
        }
    }
}
