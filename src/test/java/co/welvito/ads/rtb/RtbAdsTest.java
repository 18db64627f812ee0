/*
 * Tests real-time-bidding ads end to end against the local test server: image, video and rewarded
 * interstitials shown in dialogs, an invalid VAST response, and the app's banner. Each
 * interstitial test starts the app, registers a RecordingListener, asks WelviTo for an ad type and
 * waits for a dialog through show(). It then drives the dialog's views and the shadowed
 * VideoView's prepared and completion callbacks, and checks the recorded events, started intents
 * and server hits. The vast field feeds data(), so a test that sets it restarts the server for the
 * value to take effect.
 */
package co.welvito.ads.rtb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import co.welvito.RecordingListener;
import co.welvito.SdkTestBase;
import co.welvito.adbanner.BannerAdContainer;
import co.welvito.init.WelviTo;

import com.velrilio.whatstablet.MainActivity;
import com.velrilio.whatstablet.R;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The exchange's ads, through WelviTo and the app's banner.
 */
public class RtbAdsTest extends SdkTestBase {

    /**
     * Raw VAST body for the RTB video response; null keeps the base data's value, and
     * invalidVastFailsTheLoad sets it before restarting the server.
     */
    private String vast;

    @Override
    protected JSONObject data() throws Exception {
        JSONObject data = super.data();
        JSONObject rtb = app(data).getJSONObject("rtb");
        // A short skip time, which the video test relies on by sleeping 1.2 seconds before
        // expecting the close button.
        rtb.getJSONObject("video").put("skip", 1);
        if (vast != null)
            rtb.getJSONObject("video").put("vast", vast);
        return data;
    }

    private final RecordingListener listener = new RecordingListener();
    private MainActivity activity;

    /**
     * The listener is set before the ad is requested so that its "started" event is recorded; the
     * wait ends as soon as any dialog exists, and that latest dialog is returned.
     */
    private Dialog show(String adType) {
        activity = startApp().get();
        WelviTo.setInterstitialListener(listener);
        WelviTo.showInterstitialAd(adType);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The Button that findView finds in the dialog's window serves as the close button.
     */
    private static Button closeButton(Dialog dialog) {
        return findView(dialog.getWindow().getDecorView(), Button.class);
    }

    /**
     * Takes the activity's next started intent and checks only that its data starts with the given
     * address.
     */
    private void assertOpened(String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().startsWith(url));
    }

    @Test
    public void imageAdShowsClicksAndCloses() {
        Dialog dialog = show(WelviTo.IMAGE);
        awaitEvent(listener, "started image RTB");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Clicking the image view itself, not the close button, counts as the ad click.
        findView(dialog.getWindow().getDecorView(), ImageAdView.class).performClick();
        awaitEvent(listener, "clicked image RTB");
        assertOpened("http://127.0.0.1");

        closeButton(dialog).performClick();
        awaitEvent(listener, "closed image RTB");
        awaitHit("/impression?format=image");
    }

    @Test
    public void videoAdClosesOnlyAfterItsSkipTime() throws Exception {
        Dialog dialog = show(WelviTo.VIDEO);
        VideoView video = findView(dialog.getWindow().getDecorView(), VideoView.class);
        // Runs the main looper's pending work so the video view has its URI and listeners before
        // the shadow is read.
        ShadowLooper.idleMainLooper();
        ShadowVideoView shadow = shadowOf(video);
        assertTrue(shadow.getVideoURIString().endsWith("/media/ad.mp4"));
        // Simulates the player becoming ready; no MediaPlayer is needed for this ad.
        shadow.getOnPreparedListener().onPrepared(null);
        awaitEvent(listener, "started video RTB");
        // Keeps the first countdown timer so the test can check that the second prepare cancels
        // it.
        Timer countdown = countdown(dialog);
        // Back from the background the player is prepared again: the ad is not reported again,
        // and its countdown is replaced.
        shadow.getOnPreparedListener().onPrepared(null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, Collections.frequency(listener.events, "started video RTB"));
        assertCancelled(countdown);
        countdown = countdown(dialog);
        assertEquals(View.GONE, closeButton(dialog).getVisibility());

        // The countdown is a java.util.Timer on a real thread, so real time must pass; idling the
        // looper afterwards runs the UI update it posts.
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, closeButton(dialog).getVisibility());
        closeButton(dialog).performClick();
        awaitEvent(listener, "closed video RTB");
        // Closing the ad also cancels the countdown still in use.
        assertCancelled(countdown);
        awaitHit("/impression?format=video");
    }

    /**
     * Reads the view's private mVideoTimer field by reflection, since it has no accessor.
     */
    private static Timer countdown(Dialog dialog) throws Exception {
        Field timer = VideoAdView.class.getDeclaredField("mVideoTimer");
        timer.setAccessible(true);
        return (Timer) timer.get(findView(dialog.getWindow().getDecorView(), VideoAdView.class));
    }

    /**
     * Timer.schedule throws IllegalStateException once the timer is cancelled; the 60-second delay
     * keeps the empty task from ever running if the timer is still live, and fail() then reports
     * that.
     */
    private static void assertCancelled(Timer timer) {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            fail("the countdown still runs");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void rewardedVideoRewardsOnlyWhenPlayedToItsEnd() {
        Dialog dialog = show(WelviTo.REWARD);
        // Rewarded ads lock portrait, unlike the image ad's landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        ShadowVideoView shadow = shadowOf(findView(dialog.getWindow().getDecorView(), VideoView.class));
        shadow.getOnPreparedListener().onPrepared(null);
        awaitEvent(listener, "started reward RTB");

        ((View) findView(dialog.getWindow().getDecorView(), VideoAdView.class)).performClick();
        awaitEvent(listener, "clicked reward RTB");
        assertOpened("http://127.0.0.1");
        // A click alone must not grant the reward.
        assertFalse(listener.events.toString(), listener.events.contains("rewarded RTB coins 10"));

        // Playing to the end, simulated by the completion callback, is what grants the 10 coins.
        shadow.getOnCompletionListener().onCompletion(null);
        awaitEvent(listener, "rewarded RTB coins 10");
        closeButton(dialog).performClick();
        awaitEvent(listener, "closed reward RTB");
    }

    @Test
    public void invalidVastFailsTheLoad() throws Exception {
        // Set before the server restarts, so the restarted server serves this body as the VAST.
        vast = "<html>no VAST here</html>";
        server.stop();
        startServer();
        activity = startApp().get();
        WelviTo.setInterstitialListener(listener);
        WelviTo.showInterstitialAd(WelviTo.VIDEO);
        awaitLog("Video ad parsing error. VAST is invalid");
        // A failed parse shows no dialog and reports no start.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(listener.events.contains("started video RTB"));
    }

    @Test
    public void bannerShowsTheCreativeAndReportsAClick() {
        activity = startApp().get();
        BannerAdContainer banner = (BannerAdContainer) activity.findViewById(R.id.banner);
        banner.setBannerListener(listener);
        // Polls until the banner's image view has a drawable, finding the view again on each poll
        // because it may not exist yet.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageAdView image = findView(activity.findViewById(R.id.banner), ImageAdView.class);
                return image != null && image.getDrawable() != null;
            }
        });
        ImageAdView image = findView(banner, ImageAdView.class);
        // The creative is shown inside a BannerAdView within the container.
        assertNotNull(findView(banner, BannerAdView.class));
        image.performClick();
        awaitEvent(listener, "bannerClicked");
        assertOpened("http://127.0.0.1");
        awaitHit("/impression?format=banner");
    }
}
