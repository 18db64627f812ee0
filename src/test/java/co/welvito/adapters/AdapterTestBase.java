package co.welvito.adapters;

import co.welvito.SdkTestBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ad network adapters on waterfalls the test sets: each network's entry with its ids, as the
 * server stand-in's data gives them, or with empty ids.
 */
public abstract class AdapterTestBase extends SdkTestBase {
    /**
     * Each row holds name, id, app_id and app_key, and entry looks rows up by exact name. The
     * Applovin row has empty ids, so its entry carries empty strings either way.
     */
    private static final String[][] NETWORKS = {
            {"Google Admob", "7", "ca-app-pub-1001", "ca-app-pub-1001/unit"},
            {"Facebook", "31", "1001-fb", "1001-fb_placement"},
            {"MoPub", "18", "1001-mopub", "mopub-unit"},
            {"InMobi", "6", "inmobi-1001", "1471550843415"},
            {"MyTarget", "21", "30284", "30284"},
            {"StartApp", "5", "201001001", "101001001"},
            {"Smaato", "3", "1100012345", "130098765"},
            {"Yandex", "26", "R-M-1001-1", "metrica-1001"},
            {"Amazon Mobile Ads", "16", "amazon-1001", "amazon-app-key-1001"},
            {"Applovin", "8", "", ""},
            {"Avocarrot", "23", "avocarrot-api-1001", "avocarrot-placement-1001"},
            {"AdColony", "1", "app-adcolony-1001", "vz-1001"},
            {"Chartboost", "2", "cb-app-1001", "cb-signature-1001"},
            {"UnityAds", "22", "1001001", "rewardedVideo"},
            {"Vungle", "17", "vungle-1001", "vungle-1001"},
            {"Supersonic", "27", "is-app-key-1001", "is-app-key-1001"},
            {"Nativex", "24", "nx-1001", "Rewarded Video"},
            {"Instreamatic", "29", "1001", "2001"},
            {"Woobi", "28", "woobi-1001", "coins"},
            {"RevMob", "11", "revmob-media-1001", "revmob-media-1001"},
            {"TapSense", "25", "ts-unit-1001", "ts-unit-1001"},
            {"AirPush", "12", "101001", "airpush-api-1001"},
    };

    /**
     * Kept per test instance. A later waterfall call for another type adds to the map, and one for
     * the same type replaces that type's list.
     */
    private final Map<String, JSONArray> waterfalls = new HashMap<>();

    public static Collection<Object[]> networks(String... names) {
        List<Object[]> parameters = new ArrayList<>();
        // Wraps each name in a one-element array, the form the parameterized runner passes to a
        // one-argument constructor.
        for (String name : names)
            parameters.add(new Object[]{name});
        return parameters;
    }

    protected static JSONObject entry(String name, boolean withIds) throws Exception {
        // For example, entry("MoPub", true) gives name MoPub, id 18, weight 1, app_id 1001-mopub
        // and app_key mopub-unit. With false, both ids are empty strings.
        for (String[] network : NETWORKS)
            if (network[0].equals(name))
                return new JSONObject().put("name", name).put("id", Integer.parseInt(network[1])).put("weight", 1)
                        .put("app_id", withIds ? network[2] : "").put("app_key", withIds ? network[3] : "");
        // Names not in the table get no app_id or app_key at all: id 40 for RTB and 30 for any
        // other name.
        return new JSONObject().put("name", name).put("id", name.equals("RTB") ? 40 : 30).put("weight", 1);
    }

    /** Restarts the server stand-in with this waterfall for the ad type. */
    protected void waterfall(String adType, JSONObject... entries) throws Exception {
        JSONArray waterfall = new JSONArray();
        for (JSONObject entry : entries)
            waterfall.put(entry);
        waterfalls.put(adType, waterfall);
        server.stop();
        startServer();
    }

    @Override
    protected JSONObject data() throws Exception {
        JSONObject data = super.data();
        // Only the waterfalls this test set are replaced, and other ad types keep the file's
        // lists.
        for (Map.Entry<String, JSONArray> waterfall : waterfalls.entrySet())
            app(data).getJSONObject("waterfalls").put(waterfall.getKey(), waterfall.getValue());
        return data;
    }
}
