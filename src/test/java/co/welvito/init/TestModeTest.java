/*
 * Tests WelviTo's test mode, where banners and interstitials are coloured test views instead of
 * real ads, plus native test ads and the banner refresh limit. data() serves the moderated flag,
 * so the awaiting-moderation test sets it false and restarts the server. Test mode is turned on
 * before each app start that checks it.
 */
package co.welvito.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import co.welvito.RecordingListener;
import co.welvito.SdkTestBase;
import co.welvito.adbanner.BannerAdContainer;

import com.velrilio.whatstablet.MainActivity;
import com.velrilio.whatstablet.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class TestModeTest extends SdkTestBase {

    /**
     * Served as the app's moderated flag; false gives the yellow banner.
     */
    private boolean moderated = true;

    @Override
    protected JSONObject data() throws Exception {
        JSONObject data = super.data();
        app(data).put("moderated", moderated);
        return data;
    }

    /**
     * Idles the looper so the banner's posted test view is added, then reads its first child's
     * background, which must be a ColorDrawable.
     */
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

        // Each of image, video and reward shows a dialog whose label is green with the moderated
        // text.
        for (String adType : new String[]{WelviTo.IMAGE, WelviTo.VIDEO, WelviTo.REWARD}) {
            WelviTo.showInterstitialAd(adType);
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(adType, dialog.isShowing());
            TextView label = findView(dialog.getWindow().getDecorView(), TextView.class);
            assertTrue(label.getText().toString().contains("successfully moderated"));
            assertEquals(Color.parseColor("#00FF00"), ((ColorDrawable) label.getBackground()).getColor());
            // Dismissed so the next iteration's latest dialog is the new one.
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
        RecordingListener sync = new RecordingListener();
        // With the fourth argument false one callback carries all 3 ads; with it true, 3 callbacks
        // carry 1 each.
        WelviTo.loadNativeAd(activity, 3, false, false, sync);
        assertEquals("[nativeLoad test 3]", sync.events.toString());

        RecordingListener async = new RecordingListener();
        WelviTo.loadNativeAd(activity, 3, false, true, async);
        assertEquals("[nativeLoad test 1, nativeLoad test 1, nativeLoad test 1]", async.events.toString());
    }

    @Test
    public void refreshIntervalOutOfRangeIsClampedAndLogged() throws Exception {
        MainActivity activity = startApp().get();
        BannerAdContainer banner = (BannerAdContainer) activity.findViewById(R.id.banner);
        // 10 seconds is below range and is clamped to 25, with a log line saying so.
        banner.setRefreshInterval(10);
        assertEquals(25, banner.getRefreshInterval());
        assertTrue(logged("Current value is set to 25 sec."));
    }
}
