package co.welvito.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.welvito.RecordingListener;
import co.welvito.init.WelviTo;
import android.widget.ImageView;
import android.widget.TextView;

import co.welvito.nativeads.MediaLayout;
import co.welvito.nativeads.NativeAd;
import co.welvito.nativeads.NativeAdView;

import com.velrilio.whatstablet.MainActivity;

import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class NativeAdaptersTest extends AdapterTestBase {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> parameters() {
        return networks("Google Admob", "Facebook", "MoPub", "InMobi", "MyTarget");
    }

    private final String network;
    private final RecordingListener listener = new RecordingListener();

    public NativeAdaptersTest(String network) {
        this.network = network;
    }

    @Test
    public void loadsAndShows() throws Exception {
        waterfall("native", entry(network, true));
        MainActivity activity = startApp().get();
        WelviTo.loadNativeAd(activity, listener);
        awaitEvent(listener, "nativeLoad " + network + " 1");
        NativeAd ad = listener.nativeAds.get(0);
        assertTrue(ad.getTitle(), ad.getTitle().startsWith(network.split(" ")[0]));
        assertTrue(ad.getDescriptionText().length() > 0);

        NativeAdView view = new NativeAdView(activity);
        view.setTitleView(new TextView(activity));
        view.setDescriptionTextView(new TextView(activity));
        view.setIconView(new ImageView(activity));
        view.setMediaLayout(new MediaLayout(activity));
        view.setCtaTextView(new TextView(activity));
        view.setNativeAd(ad);
        assertEquals(ad, view.getNativeAd());
    }

    @Test
    public void emptyAppIdFailsAndTheWaterfallMovesOn() throws Exception {
        String next = network.equals("Facebook") ? "Google Admob" : "Facebook";
        waterfall("native", entry(network, false), entry(next, true));
        WelviTo.loadNativeAd(startApp().get(), listener);
        awaitEvent(listener, "nativeLoad " + next + " 1");
        assertEquals("nativeFail " + network, listener.events.get(0));
    }
}
