package co.welvito.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import co.welvito.SdkTestBase;
import co.welvito.adbanner.BannerAdContainer;
import co.welvito.nativeads.NativeAd;
import co.welvito.nativeads.WelviToNative;

import com.velrilio.whatstablet.MainActivity;
import com.velrilio.whatstablet.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class TestModeTest extends SdkTestBase {

    private boolean moderated = true;

    @Override
    protected JSONObject data() throws Exception {
        JSONObject data = super.data();
        app(data).put("moderated", moderated);
        return data;
    }

    static int bannerColor(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        BannerAdContainer banner = (BannerAdContainer) activity.findViewById(R.id.banner);
        return ((ColorDrawable) banner.getChildAt(0).getBackground()).getColor();
    }

    @Test
    public void moderatedAppShowsGreenTestAds() throws Exception {
        WelviTo.setTestMode(true);
        MainActivity activity = startApp().get();
        assertEquals(Color.parseColor("#00FF00"), bannerColor(activity));

        for (String adType : new String[]{WelviTo.IMAGE, WelviTo.VIDEO, WelviTo.REWARD}) {
            WelviTo.showInterstitialAd(adType);
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(adType, dialog.isShowing());
            TextView label = findView(dialog.getWindow().getDecorView(), TextView.class);
            assertTrue(label.getText().toString().contains("successfully moderated"));
            assertEquals(Color.parseColor("#00FF00"), ((ColorDrawable) label.getBackground()).getColor());
            dialog.dismiss();
        }
    }

    @Test
    public void appAwaitingModerationShowsYellowBanner() throws Exception {
        moderated = false;
        server.stop();
        startServer();
        WelviTo.setTestMode(true);
        assertEquals(Color.parseColor("#FFFF00"), bannerColor(startApp().get()));
    }

    @Test
    public void testNativeAdsComeInTheCountAsked() throws Exception {
        WelviTo.setTestMode(true);
        MainActivity activity = startApp().get();
        final List<Integer> sync = new ArrayList<>();
        WelviTo.loadNativeAd(activity, 3, false, false, listener(sync));
        assertEquals("[3]", sync.toString());

        final List<Integer> async = new ArrayList<>();
        WelviTo.loadNativeAd(activity, 3, false, true, listener(async));
        assertEquals("[1, 1, 1]", async.toString());
    }

    static WelviToNative.AdLoadListener listener(final List<Integer> sizes) {
        return new WelviToNative.AdLoadListener() {
            @Override
            public void onLoadAd(List<NativeAd> ads, String fromProviderId) {
                sizes.add(ads.size());
            }

            @Override
            public boolean onShouldSkipRTBProviders() {
                return false;
            }

            @Override
            public WelviToNative.Action onFailLoadAd(String error, String fromProviderId) {
                return WelviToNative.Action.TRY_NEXT_PROVIDER;
            }

            @Override
            public void onFailLoadAdAllProviders() {
                sizes.add(-1);
            }
        };
    }

    @Test
    public void refreshIntervalOutOfRangeIsClampedAndLogged() throws Exception {
        MainActivity activity = startApp().get();
        BannerAdContainer banner = (BannerAdContainer) activity.findViewById(R.id.banner);
        banner.setRefreshInterval(10);
        assertEquals(25, banner.getRefreshInterval());
        assertTrue(logged("Current value is set to 25 sec."));
    }
}
