/*
 * Tests single ad network adapters and the native waterfall built on them. Each test sets a
 * one-entry waterfall for one ad type, starts the app through the base class, drives the SDK's
 * public calls, and then inspects the recording listener's events, the SDK log or provider fields
 * read by reflection. Some tests step or idle the main looper themselves so that a state is
 * checked at one exact moment.
 */
package co.welvito.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import co.welvito.RecordingListener;
import co.welvito.init.WelviTo;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialProvider;
import co.welvito.nativeads.MediaLayout;
import co.welvito.nativeads.NativeAdView;
import co.welvito.nativeads.WelviToNative;

import com.mopub.nativeads.StaticNativeAd;
import com.velrilio.whatstablet.MainActivity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Rules of single adapters and of the native waterfall that rest on them.
 */
public class AdapterRulesTest extends AdapterTestBase {

    /**
     * Collects the SDK's callbacks as strings and as native ads. When a test passes it to
     * startApp, it is attached to the banner and to interstitials before the activity starts.
     */
    private final RecordingListener listener = new RecordingListener();

    /**
     * Condition for await that reads isAvailableAd afresh on every poll, so the wait ends on the
     * first poll where the ad type has a loaded ad.
     */
    private static Callable<Boolean> available(final String adType) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WelviTo.isAvailableAd(adType);
            }
        };
    }

    @Test
    public void moPubInterstitialStaysLoadedAcrossPauseAndResume() throws Exception {
        waterfall("interstitial", entry("MoPub", true));
        ActivityController<MainActivity> app = startApp(listener);
        await(available(WelviTo.INTERSTITIAL));
        // Pausing and resuming must not drop the loaded ad. Availability is checked right after,
        // with no wait for a reload.
        app.pause().resume();
        assertTrue(WelviTo.isAvailableAd(WelviTo.INTERSTITIAL));
        WelviTo.showInterstitialAd(WelviTo.INTERSTITIAL);
        awaitEvent(listener, "started interstitial MoPub");
    }

    @Test
    public void facebookInterstitialKeepsItsLoadedAdAcrossPauseAndResume() throws Exception {
        waterfall("interstitial", entry("Facebook", true));
        ActivityController<MainActivity> app = startApp(listener);
        await(available(WelviTo.INTERSTITIAL));
        Field ad = Class.forName("co.welvito.interstitialads.ProviderFacebook").getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        // The provider's private ad object before the pause. assertSame then requires the very
        // same instance, so a reload on resume fails the test even if an ad is loaded again.
        Object loaded = ad.get(firstInterstitialProvider());
        app.pause().resume();
        // Runs the work that the resume posted to the main looper before the comparison.
        ShadowLooper.idleMainLooper();
        assertSame(loaded, ad.get(firstInterstitialProvider()));
    }

    @Test
    public void shownRevMobFullscreenIsNotOfferedBeforeTheNextLoads() throws Exception {
        waterfall("interstitial", entry("RevMob", true));
        startApp(listener);
        await(available(WelviTo.INTERSTITIAL));
        WelviTo.showInterstitialAd(WelviTo.INTERSTITIAL);
        // Task by task, so the check comes after the dismissal and before the next ad's load.
        for (int i = 0; i < 1000 && !listener.events.contains("closed interstitial RevMob"); i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        // Stepping stops at the closed event or after 1000 tasks. This assert fails the test if
        // the close was never reached.
        assertTrue(listener.events.contains("closed interstitial RevMob"));
        assertFalse(WelviTo.isAvailableAd(WelviTo.INTERSTITIAL));
        await(available(WelviTo.INTERSTITIAL));
    }

    @Test
    public void asyncRequestThatGathersTooFewDeliversEachAdOnce() throws Exception {
        waterfall("native", entry("MoPub", true));
        MainActivity activity = startApp().get();
        // One ad a pass, and the passes run out before ten.
        WelviTo.loadNativeAd(activity, 10, true, true, listener);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One ad comes from the first pass and one from each further attempt, which makes
                // 1 + MAX_ATTEMPT_COUNT ads, short of the ten requested.
                return listener.nativeAds.size() >= 1 + WelviToNative.MAX_ATTEMPT_COUNT;
            }
        });
        // Idles once more so that any repeated delivery already queued lands in the list. The
        // exact count below then fails on a duplicate.
        ShadowLooper.idleMainLooper();
        assertEquals(1 + WelviToNative.MAX_ATTEMPT_COUNT, listener.nativeAds.size());
    }

    @Test
    public void myTargetNativeLoadsDespiteANonNumericAge() throws Exception {
        waterfall("native", entry("MyTarget", true));
        MainActivity activity = startApp().get();
        // The age is set after initialization to a value that is not a number, and the load that
        // follows must still succeed.
        WelviTo.setTargetingParam("age", "adult");
        WelviTo.loadNativeAd(activity, listener);
        awaitEvent(listener, "nativeLoad MyTarget 1");
    }

    @Test
    public void moPubNativeImpressionIsRecordedOnceAttached() throws Exception {
        waterfall("native", entry("MoPub", true));
        MainActivity activity = startApp().get();
        WelviTo.loadNativeAd(activity, listener);
        awaitEvent(listener, "nativeLoad MoPub 1");

        NativeAdView view = new NativeAdView(activity);
        view.setTitleView(new TextView(activity));
        view.setMediaLayout(new MediaLayout(activity));
        view.setIconView(new ImageView(activity));
        view.setNativeAd(listener.nativeAds.get(0));
        Field field = listener.nativeAds.get(0).getClass().getDeclaredField("nativeAd");
        field.setAccessible(true);
        // Reaches through the wrapper's private nativeAd field to the MoPub ad and its base
        // StaticNativeAd, whose own flag tells whether binding recorded the impression.
        StaticNativeAd ad = (StaticNativeAd) ((com.mopub.nativeads.NativeAd) field.get(listener.nativeAds.get(0))).getBaseNativeAd();
        assertTrue(ad.isImpressionRecorded());
    }

    @Test
    public void syncRequestForOneAdAsksOnce() throws Exception {
        waterfall("native", entry("Google Admob", true));
        WelviTo.loadNativeAd(startApp().get(), 1, false, false, listener);
        awaitEvent(listener, "nativeLoad Google Admob 1");
        Thread.sleep(100);
        // With a condition that is always true, await idles the main looper once and returns.
        // Posted callbacks and log lines are then in place before the count.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        // Counts the loader's request log lines. A request for one ad must send exactly one
        // request and deliver exactly one load event.
        int requests = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WelviTo-1.2.3"))
            if (item.msg.startsWith("#WelviToNative: REQUEST ADS"))
                requests++;
        assertEquals(1, requests);
        assertEquals("[nativeLoad Google Admob 1]", listener.events.toString());
    }

    @Test
    public void showRequestedBeforeAdColonysFirstLoadIsShownOnceItLoads() throws Exception {
        waterfall("interstitial", entry("AdColony", true));
        // Built with create only, unlike startApp, so the show below is called before the SDK has
        // its answer and before initialization is awaited.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).create();
        WelviTo.setInterstitialListener(listener);
        // The credentials are not back yet, so the show waits for the first load.
        WelviTo.showInterstitialAd(WelviTo.INTERSTITIAL);
        app.start().postCreate(null).resume().visible();
        awaitEvent(listener, "started interstitial AdColony");
        // The early show is reported as failed exactly once, and the ad is still started once it
        // loads.
        assertEquals(1, Collections.frequency(listener.events, "failedToShow interstitial"));
    }

    @Test
    public void readyWoobiAdStaysReadyWhenInitializedAgain() throws Exception {
        waterfall("interstitial", entry("Woobi", true));
        MainActivity activity = startApp(listener).get();
        await(available(WelviTo.INTERSTITIAL));
        InterstitialProvider woobi = firstInterstitialProvider();
        // Initializing the provider again after its ad is ready must leave isAvailable true.
        woobi.initializeProviderSDK(activity);
        assertTrue(woobi.isAvailable());
    }

    private static InterstitialProvider firstInterstitialProvider() throws Exception {
        // Reads the interstitial manager's private provider list. With one-entry waterfalls, the
        // element at index 0 is taken as that entry's provider.
        Field list = InterstitialAdsManager.class.getDeclaredField("adProvidersList");
        list.setAccessible(true);
        return ((List<InterstitialProvider>) list.get(sdk().getInterstitialAdsManager())).get(0);
    }
}
