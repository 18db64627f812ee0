/*
 * Tests SDK initialization against the test server: a correct key, a type mask with a disabled
 * network, a wrong secret, and no network. Most tests start the app through the base class and
 * then inspect the WelviToContext from sdk(): its queues per ad type, provider data, logs,
 * rewarded values and stored open date. data() adds a Yandex banner entry so that a network
 * without an adapter can be seen logged as not installed.
 */
package co.welvito.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.net.ConnectivityManager;

import co.welvito.SdkTestBase;
import co.welvito.adbanner.BannerAdContainer;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.Utilities;
import co.welvito.common.WelviToContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class InitializationTest extends SdkTestBase {

    @Override
    protected JSONObject data() throws Exception {
        JSONObject data = super.data();
        // Yandex is appended to the banner waterfall with only a name and an id.
        app(data).getJSONObject("waterfalls").getJSONArray("banner").put(new JSONObject().put("name", "Yandex").put("id", 26));
        return data;
    }

    @Test
    public void rightKeyFillsQueuesAndProvidersOfEveryType() throws Exception {
        // Seconds are taken before and after start to bracket the open date the SDK stores.
        long before = System.currentTimeMillis() / 1000;
        startApp();
        long after = System.currentTimeMillis() / 1000;
        WelviToContext sdk = sdk();

        assertTrue(sdk.isWaterFallInitialized());
        assertTrue(sdk.isModerated());
        assertEquals(new HashSet<>(Arrays.asList("interstitial", "image", "video", "reward", "native", "banner")), sdk.getProvidersQueues().keySet());
        // The image queue must list provider names in the same order as the served waterfall.
        JSONArray image = app(data()).getJSONObject("waterfalls").getJSONArray("image");
        List<String> imageOrder = new ArrayList<>();
        for (int i = 0; i < image.length(); i++)
            imageOrder.add(image.getJSONObject(i).getString("name"));
        assertEquals(imageOrder, sdk.getProvidersQueues().get("image"));
        AdProviderDTO admob = sdk.getProvider("Google Admob", "interstitial");
        // Provider id and weight are kept as strings.
        assertEquals("7", admob.getProviderId());
        assertEquals("10", admob.getProviderWeight());
        assertEquals("ca-app-pub-1001/interstitial", admob.getAppKey());
        assertEquals("1001-fb_video", sdk.getProvidersMap().get("Facebook").get("video").getAppKey());

        // A network whose adapter is absent counts as not installed.
        assertTrue(logged("==== Banner Provider Yandex is not installed"));
        assertTrue(logged("==== Banner Provider MoPub is installed"));
        assertTrue(sdk.getNativeAdsManager().isInitialized());

        assertEquals("coins", WelviTo.getRewardedAdValues().getName());
        assertEquals("10", WelviTo.getRewardedAdValues().getValue());

        AdProviderDTO banner = sdk.getProvider("Google Admob", "banner");
        // Size selection by worked values: 400 by 0 picks the 320 key, 800 by 100 picks the 728
        // key, and 200 by 0, narrower than both, falls back to the plain banner key.
        assertEquals("ca-app-pub-1001/banner-320", banner.getBannerForSize(400, 0).getAppKey());
        assertEquals("ca-app-pub-1001/banner-728", banner.getBannerForSize(800, 100).getAppKey());
        assertEquals("ca-app-pub-1001/banner", banner.getBannerForSize(200, 0).getAppKey());

        // The open date is stored as epoch seconds in string form.
        long openDate = Long.parseLong(Utilities.getOpenDate(sdk.getContext()));
        assertTrue(openDate >= before && openDate <= after);
    }

    @Test
    public void maskLimitsTheTypesAsked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Disabling is called before initialization, with the same image and banner mask.
        WelviTo.disableAdNetwork(WelviTo.MASK_IMAGE | WelviTo.MASK_BANNER, "Google Admob");
        WelviTo.initializeSDK(activity, KEY, WelviTo.MASK_IMAGE | WelviTo.MASK_BANNER);
        awaitInitialization();

        WelviToContext sdk = sdk();
        assertEquals(new HashSet<>(Arrays.asList("image", "banner")), sdk.getProvidersQueues().keySet());
        assertTrue(logged("==== image Provider MoPub is installed"));
        // The disabled network is not logged for image at all.
        assertFalse(logged("==== image Provider Google Admob"));
        assertTrue(sdk.isProviderDisabled("banner", "Google Admob"));
        assertFalse(sdk.isProviderDisabled("interstitial", "Google Admob"));
        // Reward is outside the mask, so rewarded values stay empty.
        assertEquals("", WelviTo.getRewardedAdValues().getName());
    }

    @Test
    public void wrongSecretLeavesItUninitialized() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdContainer banner = new BannerAdContainer(activity);
        activity.addContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WelviTo.setTestMode(true);
        // Test mode with a wrong secret: the init log reports the mismatch and the banner shows a
        // red test view.
        WelviTo.initializeSDK(activity, "1001:wrong", WelviTo.MASK_IMAGE | WelviTo.MASK_BANNER);
        awaitInitialization();
        assertTrue(logged("STATUS_SECRET_MISMATCH"));
        ShadowLooper.idleMainLooper();
        assertEquals(Color.parseColor("#FF0000"), ((ColorDrawable) banner.getChildAt(0).getBackground()).getColor());
        assertFalse(sdk().isWaterFallInitialized());
        assertNull(sdk().getProvidersQueues().get("image"));
    }

    @Test
    public void noNetworkLeavesItUninitialized() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes initialization stop before any queue is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        startApp();
        assertFalse(sdk().isWaterFallInitialized());
        assertTrue(sdk().getProvidersQueues().isEmpty());
    }
}
