/*
 * Tests the in-house ad provider as the first entry of every interstitial waterfall. data() puts
 * InHouse alone in the interstitial, image, video and reward waterfalls, or, when withVideoAd is
 * false, adds RTB after it and removes the in-house video ad. show() waits until the type is
 * available, requests it, and builds the InHouseActivity from the intent the app started, since
 * Robolectric only records started activities. The tests then press the activity's tagged buttons,
 * drive the VideoView callbacks, and check listener events, server hits and the stored click id.
 */
package co.welvito.inhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import co.welvito.RecordingListener;
import co.welvito.SdkTestBase;
import co.welvito.common.Utilities;
import co.welvito.init.WelviTo;

import com.velrilio.whatstablet.MainActivity;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * In-house ads, shown through WelviTo.showInterstitialAd with InHouse in the waterfalls.
 */
public class InHouseTest extends SdkTestBase {

    /**
     * When false, the in-house video ad is removed and RTB follows InHouse in each waterfall; a
     * test changes it before restarting the server.
     */
    private boolean withVideoAd = true;
    private final RecordingListener listener = new RecordingListener();
    private MainActivity app;

    @Override
    protected JSONObject data() throws Exception {
        JSONObject data = super.data();
        JSONObject waterfalls = app(data).getJSONObject("waterfalls");
        for (String adType : new String[]{"interstitial", "image", "video", "reward"}) {
            // InHouse, id 30 and weight 5, comes first in each of the four waterfalls.
            JSONArray waterfall = new JSONArray().put(new JSONObject().put("name", "InHouse").put("id", 30).put("weight", 5));
            if (!withVideoAd)
                waterfall.put(new JSONObject().put("name", "RTB").put("id", 40).put("weight", 4));
            waterfalls.put(adType, waterfall);
        }
        if (!withVideoAd)
            app(data).getJSONObject("inhouse").remove("video");
        return data;
    }

    /**
     * Waits for availability first so the show is not asked before the waterfall has loaded;
     * idling the looper lets the provider call startActivity.
     */
    private InHouseActivity show(final String adType) {
        app = startApp().get();
        WelviTo.setInterstitialListener(listener);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WelviTo.isAvailableAd(adType);
            }
        });
        WelviTo.showInterstitialAd(adType);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so its views exist when
        // returned.
        return Robolectric.buildActivity(InHouseActivity.class, intent).setup().get();
    }

    private static Button button(InHouseActivity activity, String tag) {
        // Buttons are found by view tag; the cast assumes the tagged view is a Button.
        return (Button) activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    @Test
    public void imageAdShowsAndCloses() {
        InHouseActivity activity = show(WelviTo.IMAGE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        awaitEvent(listener, "started image InHouse");
        // The impression is reported with the in-house ad's id.
        awaitHit("/impression?inhouse=ih-image-1");

        button(activity, "BUTTON_NAME_CLOSE").performClick();
        awaitEvent(listener, "closed image InHouse");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadOpensTheStoreAndKeepsTheClickId() {
        InHouseActivity activity = show(WelviTo.IMAGE);
        assertEquals("Install", button(activity, "BUTTON_NAME_DOWNLOAD").getText().toString());
        button(activity, "BUTTON_NAME_DOWNLOAD").performClick();
        awaitEvent(listener, "clicked image InHouse");
        // Pressing download both reports a click and closes the ad.
        awaitEvent(listener, "closed image InHouse");
        assertTrue(activity.isFinishing());
        assertEquals("market://details?id=com.example.puzzle", shadowOf(activity).getNextStartedActivity().getDataString());
        awaitHit("/click?inhouse=ih-image-1");

        // The click id from the click response is stored, and a new initialization must send it to
        // the credentials endpoint.
        assertEquals("ih-click-1", Utilities.getInHouseClickId(app));
        WelviTo.initializeSDK(app, KEY, WelviTo.MASK_IMAGE);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans every recorded request, since other hits may come before or after the
                // credentials one.
                for (String hit : server.getHits())
                    if (hit.startsWith("/sdk/v4/credentials") && hit.contains("click_id=ih-click-1"))
                        return true;
                return false;
            }
        });
    }

    @Test
    public void videoAdShowsSkipAfterItsTimerAndMutes() {
        InHouseActivity activity = show(WelviTo.VIDEO);
        VideoView video = findView(activity.getWindow().getDecorView(), VideoView.class);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/media/ad.mp4"));
        // A real MediaPlayer is passed so that muting can be checked on its volume through its
        // shadow.
        MediaPlayer player = new MediaPlayer();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        awaitEvent(listener, "started video InHouse");

        // After 1.9 seconds of looper time the skip button is still hidden, and by 2.1 seconds it
        // is visible, so it appears about 2 seconds after the prepare.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, button(activity, "BUTTON_NAME_SKIP").getVisibility());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, button(activity, "BUTTON_NAME_SKIP").getVisibility());

        button(activity, "BUTTON_NAME_MUTE").performClick();
        assertEquals("Unmute", button(activity, "BUTTON_NAME_MUTE").getText().toString());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);

        // Skipping reveals the close button instead of closing the ad.
        button(activity, "BUTTON_NAME_SKIP").performClick();
        assertEquals(View.VISIBLE, button(activity, "BUTTON_NAME_CLOSE").getVisibility());
        button(activity, "BUTTON_NAME_CLOSE").performClick();
        awaitEvent(listener, "closed video InHouse");
        // A plain video must never report a reward.
        assertFalse(listener.events.toString().contains("rewarded"));
    }

    @Test
    public void rewardVideoPlayedToItsEndRewards() {
        InHouseActivity activity = show(WelviTo.REWARD);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        VideoView video = findView(activity.getWindow().getDecorView(), VideoView.class);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        // Completion right after prepare stands for playing to the end.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        awaitEvent(listener, "rewarded InHouse coins 10");
    }

    @Test
    public void showWithoutAnAdOfItsTypeFailsWithoutStartingTheActivity() {
        app = startApp(listener).get();
        // With InHouse the only interstitial provider and this log showing it has no ad, the show
        // has nowhere to go.
        awaitLog("#PROVIDER =InHouse=(interstitial) AD UNAVAILABLE");
        WelviTo.showInterstitialAd(WelviTo.INTERSTITIAL);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The manager's own report, then the in-house provider's failed show.
        assertEquals(2, Collections.frequency(listener.events, "failedToShow interstitial"));
    }

    @Test
    public void noInHouseAdOfTheTypeMovesTheWaterfallOn() throws Exception {
        // The server is stopped and started again after the field changes, for data() to be read
        // with withVideoAd false.
        server.stop();
        withVideoAd = false;
        startServer();
        app = startApp().get();
        WelviTo.setInterstitialListener(listener);
        awaitLog("#PROVIDER =InHouse=(video) AD UNAVAILABLE");
        WelviTo.showInterstitialAd(WelviTo.VIDEO);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        // RTB, second in the video waterfall, shows after InHouse reports no ad.
        assertTrue(logged("video AdProvider[1] =RTB= show."));
    }
}
