/*
 * Builds request URLs for the SDK server and starts the credentials fetch. baseUrlBuilder
 * assembles the scheme, host, sdk and version path, request type, platform, bundle and format
 * parameters taken from an ad-type bit mask. formActualCredentialsUrl adds version, plugin name,
 * first-open time and, for inhouse requests, device details. getCredentials splits the app key
 * into user id and password and hands that URL to a JsonLoader, whose callback carries the result.
 */
package co.welvito.requests;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import co.welvito.common.WelviToContext;
import co.welvito.common.Utilities;
import co.welvito.init.WelviTo;
import co.welvito.logger.AdsATALog;

import java.util.Date;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Builds the SDK endpoint URLs and starts the credentials request. STAGING_MODE is a compile-time
 * switch for both scheme and host; the system properties of getScheme and getHost override both.
 */
public class RequestManager {

    /**
     * These are the request types formActualCredentialsUrl recognises. They also become the last
     * path segment.
     */
    public static final String REQUEST_TYPE_CREDENTIALS = "credentials";
    public static final String REQUEST_TYPE_INHOUSE = "inhouse";

    static final String PROD_SCHEME = "https";
    static final String STAGING_SCHEME = "http";
    static final String PROD_HOST = "rtb.welvito.co";
    static final String STAGING_HOST = "rtb.staging.adcelexchange.com";
    static final String API_VER = "v4";
    static final boolean STAGING_MODE = false;

    public static String getBaseUrl(){
        String sScheme = getScheme();
        String sHost = getHost();

        Uri.Builder builder = new Uri.Builder();
        builder.scheme(sScheme).encodedAuthority(sHost);
        return builder.build().toString();
    }

    /**
     * The system properties welvito.scheme and welvito.host (with its port) point the SDK at
     * another server.
     */
    public static String getScheme() {
        return System.getProperty("welvito.scheme", STAGING_MODE ? STAGING_SCHEME: PROD_SCHEME);
    }

    public static String getHost(){
        return System.getProperty("welvito.host", STAGING_MODE ? STAGING_HOST : PROD_HOST);
    }

    public static String getVersion(){
        return API_VER;
    }

    public static Uri.Builder baseUrlBuilder(Context context, String requestType, int adTypeMask) {
        String sScheme = getScheme();
        String sHost = getHost();

        String packageName = context.getApplicationContext().getPackageName();
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(sScheme).encodedAuthority(sHost).appendPath("sdk").appendPath(API_VER);
        builder.appendPath(requestType);
        builder.appendQueryParameter("platform", "android").appendQueryParameter("bundle", packageName);
        // Each set bit appends its own "format" parameter, so the query can repeat "format". For
        // example, mask 0x21 gives format=image&format=banner. Note that banner is checked before
        // native, so banner is appended before native.
        if ((adTypeMask & WelviTo.MASK_IMAGE) == WelviTo.MASK_IMAGE) {
            builder.appendQueryParameter("format", "image");
        }
        if ((adTypeMask & WelviTo.MASK_VIDEO) == WelviTo.MASK_VIDEO) {
            builder.appendQueryParameter("format", "video");
        }
        if ((adTypeMask & WelviTo.MASK_INTERSTITIAL) == WelviTo.MASK_INTERSTITIAL) {
            builder.appendQueryParameter("format", "interstitial");
        }
        if ((adTypeMask & WelviTo.MASK_REWARDED) == WelviTo.MASK_REWARDED) {
            builder.appendQueryParameter("format", "reward");
        }
        if ((adTypeMask & WelviTo.MASK_BANNER) == WelviTo.MASK_BANNER) {
            builder.appendQueryParameter("format", "banner");
        }
        if ((adTypeMask & WelviTo.MASK_NATIVE) == WelviTo.MASK_NATIVE) {
            builder.appendQueryParameter("format", "native");
        }


        return builder;
    }

    public static String formActualCredentialsUrl(Context context, int adTypeMask, String requestType) {

        Uri.Builder builder;
        // Any type other than "inhouse" builds the credentials path. A null requestType throws
        // NullPointerException, because switching on a String calls hashCode.
        switch (requestType) {
            case REQUEST_TYPE_INHOUSE:
                builder = baseUrlBuilder(context, "inhouse", adTypeMask);
            break;
            default:
                builder = baseUrlBuilder(context, "credentials", adTypeMask);
                break;
        }

        // "android" survives only when the lookup throws before the assignment. For example, a
        // missing meta-data bundle raises NullPointerException, which is caught as a
        // RuntimeException.
        String pluginName = "android";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            pluginName = ai.metaData.getString("welvito.sdk.plugin");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        switch (requestType) {

            case REQUEST_TYPE_INHOUSE:
                // Only inhouse requests carry the OS release, device type and network kind. Any
                // other network state reports "cellular".
                String sAdNetwork = Utilities.isConnectedWifi(context) ? "wifi" : "cellular";
                builder.appendQueryParameter("device_version", Build.VERSION.RELEASE)
                        .appendQueryParameter("device_type", "android")
                        .appendQueryParameter("device_network", sAdNetwork);
            break;
        }

        // Parameters appear in the order they are appended, so version and plugin follow any
        // device fields.
        builder.appendQueryParameter("version", WelviTo.VERSION).appendQueryParameter("plugin", pluginName);

        String sOpenDate = Utilities.getOpenDate(context);
        // The first open time is saved once, in whole seconds since the epoch, and reused on later
        // calls. For example, 1700000000123 ms becomes "1700000000".
        if (sOpenDate == null || sOpenDate.length() == 0) {
            Date currentDate = new Date();
            sOpenDate = String.valueOf(currentDate.getTime()/1000);
            Utilities.saveOpenDate(context, sOpenDate);
        }
        builder.appendQueryParameter("open_date", sOpenDate);
        return builder.build().toString();
    }

    /**
     * The key is split on ":". "id:secret" gives id and password, and "a:b:c" gives "a" and "b". A
     * key with no colon makes scan.next throw, which the catch below absorbs.
     */
    public static JSONObject getCredentials(WelviToContext aContext, String appkey, int adTypeMask, ServerRequestCallback listener) {

        Context context = aContext.getContext();
        try {
            Scanner scan = new Scanner(appkey);
            scan.useDelimiter(":");
            String userId = scan.next();
            String userPassword = scan.next();
            scan.close();

            // Without a network, no task starts and the listener is never called.
            if (Utilities.isNetworkConnected(context)) {
                JsonLoader jsonLoader = new JsonLoader(aContext, listener,
                        formActualCredentialsUrl(context, adTypeMask, REQUEST_TYPE_CREDENTIALS), userId, userPassword);

                // Same executor choice as AsyncHttpRequest: the thread pool from Honeycomb on, so
                // the fetch is not queued behind other tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    jsonLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
                } else {
                    jsonLoader.execute(new String[]{});
                }

            } else {
                AdsATALog.i("WARNING: No Internet Connection! WelviToSDK do not initialized.");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        // This always returns null. The result arrives only through listener, and not at all
        // when the network is down or the key fails to parse.
        return null;
    }

}
