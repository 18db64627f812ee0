package co.welvito.adapters;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import co.welvito.RecordingListener;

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
        return networks("Google Admob", "Facebook", "MoPub", "InMobi", "MyTarget", "StartApp", "Smaato", "Amazon Mobile Ads");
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
        // Amazon's banner adapter reports no clicks.
        if (!network.equals("Amazon Mobile Ads"))
            awaitEvent(listener, "bannerClicked");
    }

}
