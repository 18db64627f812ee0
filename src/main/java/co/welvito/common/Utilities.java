/*
 * Static helpers shared across the SDK. They read network state from ConnectivityManager, test
 * screen size, and check integer text. They also keep two strings in the SDK's private
 * SharedPreferences file and hold a flag for whether the app forwards its lifecycle. A reflective
 * scan finds which ad network classes are on the classpath.
 */
package co.welvito.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.welvito.logger.AdsATALog;

import java.lang.reflect.Field;

import org.json.JSONArray;

public class Utilities {
    private static final String PREFERENCES = "welvito_sdk";
    private static final String KEY_OPEN_DATE = "open_date";
    private static final String KEY_INHOUSE_CLICK_ID = "inhouse_click_id";

    /**
     * Static for the process, set only by onResume and never reset.
     */
    private static boolean isResumeForwarded = false;

    /**
     * A null context or a missing service gives null, which both callers read as not connected.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null)
            return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnectedWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only Wi-Fi counts; mobile or Ethernet connections give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * WelviTo.onResume records that the app forwards its activity lifecycle; shows and banner
     * events warn when it never did.
     */
    public static void onResume() {
        isResumeForwarded = true;
    }

    /**
     * Logs the warning on every call until onResume has run once.
     */
    public static void checkActivityLifeCycleSync() {
        if (!isResumeForwarded) {
            AdsATALog.i("#WARNING: Call WelviTo.onResume(activity), WelviTo.onPause(activity) and WelviTo.onDestroy(activity) from your activity.");
        }
    }

    /**
     * SIZE_MASK keeps the size bits; large (3) and xlarge (4) pass, while normal (2), small (1)
     * and undefined (0) do not.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * null, " 5" and "2147483648", which overflows int, all give false; "-5" gives true.
     */
    public static boolean tryParseInt(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getOpenDate(Context context) {
        return preferences(context).getString(KEY_OPEN_DATE, null);
    }

    public static void saveOpenDate(Context context, String openDate) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        preferences(context).edit().putString(KEY_OPEN_DATE, openDate).apply();
    }

    public static String getInHouseClickId(Context context) {
        return preferences(context).getString(KEY_INHOUSE_CLICK_ID, null);
    }

    /**
     * The click id of the last in-house ad clicked; the next credentials request carries it.
     */
    public static void saveInHouseClickId(Context context, String clickId) {
        preferences(context).edit().putString(KEY_INHOUSE_CLICK_ID, clickId).apply();
    }

    /**
     * The names of the ad network SDKs present in the app, found by their AdProvider.*_CLASS names.
     */
    public static String getInstalledProvidersJson(Context context) {
        // Each public field ending in _CLASS names a class. If that class loads, the value of the
        // field with the same name minus _CLASS is added, e.g. X_CLASS leads to X.
        JSONArray installed = new JSONArray();
        for (Field field : AdProvider.class.getFields()) {
            if (!field.getName().endsWith("_CLASS"))
                continue;
            try {
                // Class.forName also runs a found class's static initializer.
                Class.forName((String) field.get(null));
                installed.put(AdProvider.class.getField(field.getName().replace("_CLASS", "")).get(null));
            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                // not installed
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A _CLASS field without its partner is printed and skipped; the scan goes on.
                e.printStackTrace();
            }
        }
        // With nothing found this is {"installed":[]}.
        return "{\"installed\":" + installed.toString() + "}";
    }
}
