/*
 * Tests the banner manager's priority-list listeners and its retry after a failed round. The first
 * test works on the manager reached through sdk() without starting the app. The second starts the
 * app with a failing waterfall, waits until the retry is scheduled, runs it by hand and checks
 * that the retry shut its worker down.
 */
package co.welvito.adbanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.welvito.RecordingListener;
import co.welvito.adapters.AdapterTestBase;

import com.velrilio.whatstablet.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.Test;

/**
 * The banner's waterfall: its listeners and its retry after a failed round.
 */
public class BannerWaterfallTest extends AdapterTestBase {

    @Test
    public void listenerThatRemovesItselfLeavesTheNextOneNotified() throws Exception {
        final List<String> told = new ArrayList<>();
        final BannerAdsManager manager = sdk().getBannerAdsManager();
        BannerAdsManager.OnPriorityListCreatedListener first = new BannerAdsManager.OnPriorityListCreatedListener() {
            @Override
            public void onPriorityListCreated() {
                told.add("first");
                // Removes itself during notification, and the manager must still notify the
                // listener added after it.
                manager.removeOnPriorityListCreatedListener(this);
            }
        };
        BannerAdsManager.OnPriorityListCreatedListener second = new BannerAdsManager.OnPriorityListCreatedListener() {
            @Override
            public void onPriorityListCreated() {
                told.add("second");
            }
        };
        manager.addOnPriorityListCreatedListener(first);
        manager.addOnPriorityListCreatedListener(second);
        manager.createProviderPriorityList();
        // Both listeners are told exactly once, in the order they were added.
        assertEquals(Arrays.asList("first", "second"), told);
    }

    @Test
    public void retryAfterAFailedRoundEndsItsThread() throws Exception {
        // Empty ids make the only network fail, so the round fails and a retry is scheduled.
        waterfall("banner", entry("Google Admob", false));
        RecordingListener listener = new RecordingListener();
        BannerAdContainer banner = (BannerAdContainer) startApp(listener).get().findViewById(R.id.banner);
        final Field future = WelviToBanner.class.getDeclaredField("bannerReInitFuture");
        future.setAccessible(true);
        final WelviToBanner manager = banner.manager;
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // A non-null future means the retry has been scheduled.
                return future.get(manager) != null;
            }
        });
        Field field = WelviToBanner.class.getDeclaredField("bannerReInitWorker");
        field.setAccessible(true);
        // The executor the retry was scheduled on, read before the retry runs.
        ScheduledExecutorService worker = (ScheduledExecutorService) field.get(manager);
        // Runs the retry now, on a thread of its own as the worker would, rather than in 15 seconds.
        Thread retry = new Thread((Runnable) future.get(manager));
        retry.start();
        // join waits for the retry to finish, so the shutdown is checked only after it has run.
        retry.join();
        assertTrue(worker.isShutdown());
    }
}
