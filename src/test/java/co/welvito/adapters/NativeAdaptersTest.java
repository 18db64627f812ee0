/*
 * Loads one native ad for each listed network through a one-entry waterfall. The test binds the ad
 * into a NativeAdView with title, description, icon, media and call-to-action views, then checks
 * that the view holds the ad and shows a title beginning with the network's name.
 */
package co.welvito.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.welvito.RecordingListener;
import co.welvito.init.WelviTo;
import android.widget.Button;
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
        return networks("Google Admob", "Facebook", "MoPub", "InMobi", "MyTarget", "StartApp", "Smaato", "Yandex", "Applovin", "Avocarrot");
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
        // The first ad delivered. awaitEvent above ensures the list holds one.
        NativeAd ad = listener.nativeAds.get(0);

        NativeAdView view = new NativeAdView(activity);
        TextView title = new TextView(activity);
        view.setTitleView(title);
        view.setDescriptionTextView(new TextView(activity));
        view.setIconView(new ImageView(activity));
        view.setMediaLayout(new MediaLayout(activity));
        view.setCtaTextView(new Button(activity));
        view.setNativeAd(ad);
        // The view must report back the very ad that was just bound.
        assertEquals(ad, view.getNativeAd());
        // Yandex binds its texts into the views itself.
        String shown = ad.getTitle().length() > 0 ? ad.getTitle() : title.getText().toString();
        // Compares against the first word of the network name, so Google Admob expects a title
        // beginning with Google. On failure, the shown text is the message.
        assertTrue(shown, shown.startsWith(network.split(" ")[0]));
    }

}
