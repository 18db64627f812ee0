/*
 * Tests InterstitialAdsManager's waterfall rules with TestProvider in place of ad networks. Each
 * test builds a manager's waterfall from providers that load, fail or stay waiting on init, then
 * asks availability or calls show. The started list records, in order, which providers' showAd
 * ran, and is shared by every TestProvider in the test. setUpSdk gives the context a real activity
 * before each test.
 */
package co.welvito.interstitialads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import co.welvito.SdkTestBase;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.WelviToContext;
import co.welvito.init.WelviTo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The managers' waterfall rules, with test providers in place of ad networks.
 */
public class WaterfallTest extends SdkTestBase {

    private WelviToContext sdk;
    /**
     * Names of providers whose showAd ran, in call order.
     */
    private final List<String> started = new ArrayList<>();

    /** A provider that loads, fails or (null) waits when it is started, and reports its shows. */
    class TestProvider extends InterstitialProviderBase {
        private final boolean rtb;
        private final Boolean loads;

        TestProvider(String adType, String name, int maxShows, boolean rtb, Boolean loads, InterstitialAdsManager manager) {
            // Each provider gets one DTO keyed by its own ad type.
            super(adType, Collections.singletonMap(adType, dto(name, maxShows)), manager);
            this.rtb = rtb;
            this.loads = loads;
        }

        @Override
        protected void init(Activity activity) {
            // TRUE loads, FALSE fails with "No Fill", and null does neither, leaving the provider
            // waiting.
            if (Boolean.TRUE.equals(loads))
                loadSuccess();
            else if (loads != null)
                loadFail("No Fill");
        }

        @Override
        public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        }

        @Override
        public void showAd() {
            // Records the show instead of displaying anything.
            started.add(getProvider().getProviderName());
        }

        @Override
        public boolean isRTB() {
            return rtb;
        }
    }

    /**
     * Every DTO has id 7 and weight 1; a capped provider also gets a 60-second inactive timeout,
     * so dto("A", 1) gives one show and 60, while dto("B", 0) gives 0 and 0.
     */
    private static AdProviderDTO dto(String name, int maxShows) {
        AdProviderDTO dto = new AdProviderDTO();
        dto.setProviderName(name);
        dto.setProviderId("7");
        dto.setProviderWeight("1");
        dto.setMaxShows(maxShows);
        dto.setInactiveTimeout(maxShows > 0 ? 60 : 0);
        return dto;
    }

    /**
     * The adapter adds the providers in the given order; idling the looper runs the init work the
     * manager posts.
     */
    private void waterfall(final InterstitialAdsManager manager, final String adType, final InterstitialProvider... providers) {
        manager.createProviderPriorityLists(adType, new InterstitialAdProviderPopulateAdapter() {
            @Override
            public void populate(List<InterstitialProvider> list) {
                Collections.addAll(list, providers);
            }
        });
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void setUpSdk() throws Exception {
        sdk = sdk();
        sdk.setContext(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void mixedWaterfallIsNotTakenForRtbOnly() {
        InterstitialAdsManager image = sdk.getImageAdsManager();
        // Nor is an empty one.
        assertFalse(image.isAvailable("image"));
        // Two failed RTB providers, a failed A and a waiting B: one non-RTB provider still pending
        // keeps the manager from taking the waterfall as RTB-only.
        waterfall(image, "image",
                new TestProvider("image", "RTB", 0, true, false, image),
                new TestProvider("image", "RTB", 0, true, false, image),
                new TestProvider("image", "A", 0, false, false, image),
                new TestProvider("image", "B", 0, false, null, image));
        assertFalse(image.isAvailable("image"));
    }

    @Test
    public void reloadPastTheLoadLimitStillLetsTheNextProviderStart() {
        InterstitialAdsManager image = sdk.getImageAdsManager();
        TestProvider a = new TestProvider("image", "A", 0, false, true, image);
        TestProvider b = new TestProvider("image", "B", 0, false, true, image);
        TestProvider c = new TestProvider("image", "C", 0, false, null, image);
        waterfall(image, "image", a, b, c);
        // C has not been started because A and B loaded.
        assertEquals(0, c.getInitializationState());
        // A loads again after a show, and then neither ad is ready.
        a.loadSuccess();
        // States are set directly to stand for both ads having been used.
        a.initializationState = 1;
        b.initializationState = 1;
        assertFalse(image.isAvailable("image"));
        // Asking for availability with no ready ad starts C.
        assertEquals(1, c.getInitializationState());
    }

    @Test
    public void initializationCheckRunsOnTheMainThread() throws Exception {
        final List<Thread> askedOn = new ArrayList<>();
        InterstitialAdsManager image = sdk.getImageAdsManager();
        waterfall(image, "image", new TestProvider("image", "A", 0, false, null, image) {
            @Override
            public boolean isAvailable() {
                askedOn.add(Thread.currentThread());
                return super.isAvailable();
            }
        });
        // The manager's private check task is read by reflection and run as a Runnable.
        Field future = InterstitialAdsManager.class.getDeclaredField("checkInitializationFuture");
        future.setAccessible(true);
        // Runs the check now, on a thread of its own as its timer would, rather than in 10 seconds.
        Thread check = new Thread((Runnable) future.get(image));
        check.start();
        check.join();
        ShadowLooper.idleMainLooper();
        // isAvailable ran exactly once, on the main looper's thread, though the check began on
        // another thread.
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), askedOn);
    }

    @Test
    public void interstitialAvailabilityFallsThroughToImage() {
        InterstitialAdsManager image = sdk.getImageAdsManager();
        InterstitialAdsManager video = sdk.getVideoAdsManager();
        waterfall(image, "image", new TestProvider("image", "A", 0, false, true, image));
        waterfall(video, "video", new TestProvider("video", "B", 0, false, false, video));
        // An interstitial is available through the loaded image provider even though video has
        // none.
        assertTrue(WelviTo.isAvailableAd(WelviTo.INTERSTITIAL));
        assertFalse(WelviTo.isAvailableAd(WelviTo.VIDEO));
    }

    @Test
    public void failedRtbLoadMovesToTheNextProvider() {
        // The wrong key makes the real RTB provider's download fail with a secret mismatch, so B
        // is started next.
        sdk.setSdkKey("1001:wrong");
        InterstitialAdsManager image = sdk.getImageAdsManager();
        waterfall(image, "image",
                new ProviderWelviTo("image", Collections.singletonMap("image", dto("RTB", 0)), image),
                new TestProvider("image", "B", 0, false, true, image));
        WelviTo.showInterstitialAd(WelviTo.IMAGE);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return started.contains("B");
            }
        });
        assertTrue(logged("#PROVIDER =RTB=(image) AD UNAVAILABLE. Error code: There is no data downloaded, status: secret mismatch"));
    }

    @Test
    public void cappedProviderGivesWayToTheNext() {
        InterstitialAdsManager image = sdk.getImageAdsManager();
        waterfall(image, "image",
                new TestProvider("image", "A", 1, false, true, image),
                new TestProvider("image", "B", 0, false, true, image));
        // A allows one show, so the first show goes to A and the second to B.
        WelviTo.showInterstitialAd(WelviTo.IMAGE);
        WelviTo.showInterstitialAd(WelviTo.IMAGE);
        ShadowLooper.idleMainLooper();
        assertEquals("[A, B]", started.toString());
    }
}
