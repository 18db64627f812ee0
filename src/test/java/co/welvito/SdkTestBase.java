package co.welvito;

import static org.junit.Assert.fail;

import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;

import co.welvito.adbanner.BannerAdContainer;
import co.welvito.adbanner.WelviToBanner;
import co.welvito.common.WelviToContext;
import co.welvito.inhouse.WelviToInHouse;
import co.welvito.init.WelviTo;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.logger.LogUploader;
import co.welvito.server.StandInServer;

import com.google.android.gms.ads.MobileAds;
import com.velrilio.whatstablet.MainActivity;
import com.velrilio.whatstablet.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the SDK against the stand-in of its server, with the SDK's singletons, and the statics that
 * earlier tests' apps could still reach, reset per test, and each test's app ended after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    public static final String KEY = "1001:5f2c9e7a";

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Robolectric runs many tests in one JVM, so these statics would otherwise still hold what
        // an earlier test's app left in them.
        setStatic(WelviTo.class, "welvitoInstance", null);
        setStatic(LogUploader.class, "uploader", null);
        setStatic(WelviToBanner.class, "isBannerAvailable", false);
        setStatic(WelviToInHouse.class, "mInHouseInstance", null);
        Class<?> inHouse = Class.forName("co.welvito.inhouse.InHouseInitializer");
        setStatic(inHouse, "sAds", null);
        // The waiting list is emptied in place, not set to null, so the field still holds a list.
        Field waiting = inHouse.getDeclaredField("sWaiting");
        waiting.setAccessible(true);
        ((List<?>) waiting.get(null)).clear();
        setStatic(MobileAds.class, "rewardedVideoAd", null);
        // Logging must stay on: await() and logged() decide only from the SDK's log, so without it
        // every wait would run out and fail.
        WelviTo.setTestMode(false);
        WelviTo.setLogging(true);
        // The server starts last, from data(), which subclasses override to set their waterfalls.
        server = StandInServer.start(data());
    }

    @After
    public void stopServer() throws Exception {
        // The app is ended before its server stops, while the SDK instance of this test is still
        // the one sdk() returns.
        endApp();
        server.stop();
    }

    /**
     * Ends the test's app, so that it does not act on into later tests: its activity is paused,
     * which stops the banner's refresh, and the ad managers' retry timers, which the SDK keeps for
     * the whole process, are shut down.
     */
    private static void endApp() throws Exception {
        WelviToContext sdk = sdk();
        // The activity is null when a test never started the app.
        if (sdk.getActivity() != null)
            new Instrumentation().callActivityOnPause(sdk.getActivity());
        Field retries = InterstitialAdsManager.class.getDeclaredField("checkInitializationWorker");
        retries.setAccessible(true);
        // The four managers all share the InterstitialAdsManager field; a null worker means no
        // retry was ever scheduled.
        for (InterstitialAdsManager manager : new InterstitialAdsManager[]{sdk.getInterstitialAdsManager(), sdk.getImageAdsManager(), sdk.getVideoAdsManager(), sdk.getRewardedAdsManager()}) {
            ScheduledExecutorService worker = (ScheduledExecutorService) retries.get(manager);
            if (worker != null)
                worker.shutdownNow();
        }
    }

    /** The stand-in's data; a test may change it before the server starts. */
    protected JSONObject data() throws Exception {
        // The file is read again on each call, so every test gets its own copy to change.
        return new JSONObject(new String(Files.readAllBytes(Paths.get(StandInServer.DATA_FILE)), StandardCharsets.UTF_8));
    }

    protected static JSONObject app(JSONObject data) throws Exception {
        // Tests change only the first app in the data.
        return data.getJSONArray("apps").getJSONObject(0);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static WelviToContext sdk() throws Exception {
        Method getInstance = WelviTo.class.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        return ((WelviTo) getInstance.invoke(null)).getWelviToContext();
    }

    /** Starts the app, which initializes the SDK, and waits for the answer. */
    protected ActivityController<MainActivity> startApp() {
        return startApp(new RecordingListener());
    }

    /** The same, with the listener on the SDK's ads and the app's banner from the start. */
    protected ActivityController<MainActivity> startApp(RecordingListener listener) {
        // The listeners are set after create but before start and resume, so the first banner and
        // interstitial events are recorded.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).create();
        ((BannerAdContainer) app.get().findViewById(R.id.banner)).setBannerListener(listener);
        WelviTo.setInterstitialListener(listener);
        app.start().postCreate(null).resume().visible();
        awaitInitialization();
        return app;
    }

    protected static void awaitInitialization() {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A failed initialization also ends the wait, so a test that expects failure does
                // not time out here; the test checks what follows.
                return logged("WelviToSDK: initialized") || logged("initialization failed") || logged("No Internet Connection");
            }
        });
    }

    /** Runs the main looper, and waits for background work, until the condition holds. */
    protected static void await(Callable<Boolean> condition) {
        try {
            // 200 rounds with 25 ms sleeps give about 5 seconds, plus looper time, before the test
            // fails.
            for (int i = 0; i < 200; i++) {
                // Idling runs callbacks posted to the main thread; the sleep gives background
                // threads time to post theirs.
                ShadowLooper.idleMainLooper();
                if (condition.call())
                    return;
                Thread.sleep(25);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test instead of being retried.
            throw new AssertionError(e);
        }
        StringBuilder log = new StringBuilder("condition not reached; SDK log:");
        // The tag must match the one in logged().
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WelviTo-1.2.3"))
            log.append('\n').append(item.msg);
        fail(log.toString());
    }

    protected static void awaitLog(final String text) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logged(text);
            }
        });
    }

    protected static void awaitEvent(final RecordingListener listener, final String event) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listener.events.contains(event);
            }
        });
    }

    protected void awaitHit(final String hit) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getHits().contains(hit);
            }
        });
    }

    /** The first view of the type in the tree, or null. */
    protected static <T extends View> T findView(View root, Class<T> type) {
        // The search is depth-first and counts the root itself.
        if (type.isInstance(root))
            return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = findView(((ViewGroup) root).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    protected static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WelviTo-1.2.3"))
            if (item.msg.contains(text))
                return true;
        return false;
    }
}
