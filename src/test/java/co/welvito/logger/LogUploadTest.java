/*
 * Checks how logged SDK events reach the test server. Every waterfall is emptied, so each
 * interstitial show only produces error events. Without the storage permission, each event arrives
 * alone as its own batch. With the permission, events wait until fifty are queued and then leave
 * in batches of fifty. The server's recorded batches are awaited through awaitBatches.
 */
package co.welvito.logger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import co.welvito.SdkTestBase;
import co.welvito.init.WelviTo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LogUploadTest extends SdkTestBase {

    /** As for an app whose manifest doesn't ask for storage. */
    private static void withoutStoragePermission() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Swaps the entry for INTERNET rather than dropping it, so the array keeps its length but
        // no longer requests WRITE_EXTERNAL_STORAGE.
        PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        for (int i = 0; i < info.requestedPermissions.length; i++)
            if (info.requestedPermissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                info.requestedPermissions[i] = Manifest.permission.INTERNET;
    }

    private void awaitBatches(final int count) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With a count of 0 this holds at once, since a size is never negative.
                return server.getLogBatches().size() >= count;
            }
        });
    }

    /** Empty waterfalls: each show logs "show before initialization" and "no providers". */
    @Override
    protected JSONObject data() throws Exception {
        JSONObject data = super.data();
        JSONObject waterfalls = app(data).getJSONObject("waterfalls");
        // put on a key that already exists only replaces its value, so the key iterator is left
        // undisturbed.
        for (Iterator<String> adTypes = waterfalls.keys(); adTypes.hasNext(); )
            waterfalls.put(adTypes.next(), new JSONArray());
        return data;
    }

    private void showImage() {
        WelviTo.showInterstitialAd(WelviTo.IMAGE);
    }

    @Test
    public void withoutQueueEachEventIsSentAtOnce() throws Exception {
        withoutStoragePermission();
        startApp();
        showImage();
        awaitBatches(2);

        List<JSONArray> batches = server.getLogBatches();
        assertEquals(2, batches.size());
        Set<Integer> codes = new HashSet<>();
        for (JSONArray batch : batches) {
            JSONObject event = batch.getJSONObject(0);
            assertEquals("1001", event.getString("app_id"));
            codes.add(event.getInt("error_code"));
        }
        // The two codes may arrive in either order, so they are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList(72416, 72417)), codes);
    }

    @Test
    public void queuedEventsAreSentInBatchesOfFiftyOnce() throws Exception {
        startApp();
        // Twenty-four shows at two events each queue 48, just under 50, so the server must still
        // have received nothing.
        for (int i = 0; i < 24; i++) {
            showImage();
            Thread.sleep(20);
            awaitBatches(0);
        }
        Thread.sleep(300);
        awaitBatches(0);
        assertEquals(0, server.getLogBatches().size());

        // A batch leaves once a new event finds 50 queued.
        for (int i = 0; i < 40 && server.getLogBatches().size() < 2; i++) {
            showImage();
            Thread.sleep(30);
            awaitBatches(0);
        }
        awaitBatches(2);
        Set<String> sessions = new HashSet<>();
        for (JSONArray batch : server.getLogBatches()) {
            assertEquals(50, batch.length());
            for (int i = 0; i < batch.length(); i++)
                sessions.add(batch.getJSONObject(i).getString("session"));
        }
        // Two batches of 50 carrying 100 distinct sessions mean no event was sent twice.
        assertEquals(100, sessions.size());
    }
}
