package co.welvito.adapters;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import co.welvito.RecordingListener;
import co.welvito.ads.rtb.BannerAdView;

import com.velrilio.whatstablet.R;

import java.util.Collection;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class BannerAdaptersTest extends AdapterTestBase {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> parameters() {
        return networks("Google Admob", "Facebook", "MoPub", "InMobi", "MyTarget");
    }

    private final String network;
    private final RecordingListener listener = new RecordingListener();

    public BannerAdaptersTest(String network) {
        this.network = network;
    }

    @Test
    public void loadsShowsAndReportsAClick() throws Exception {
        waterfall("banner", entry(network, true));
        final android.view.View banner = startApp(listener).get().findViewById(R.id.banner);
        awaitEvent(listener, "bannerLoad");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findView(banner, TextView.class) != null;
            }
        });
        TextView ad = findView(banner, TextView.class);
        assertTrue(ad.getText().toString(), ad.getText().toString().startsWith(network + " banner"));
        ad.performClick();
        awaitEvent(listener, "bannerClicked");
    }

    @Test
    public void emptyAppIdFailsAndTheWaterfallMovesOn() throws Exception {
        waterfall("banner", entry(network, false), entry("RTB", true));
        final android.view.View banner = startApp(listener).get().findViewById(R.id.banner);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findView(banner, BannerAdView.class) != null;
            }
        });
        assertNotNull(findView(banner, BannerAdView.class));
    }
}
