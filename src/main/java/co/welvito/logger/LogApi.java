/*
 * Each send builds one JSON event and hands it to LogUploader as a PUT to the log address, wrapped
 * in a one-element array. An instance keeps one session id for all its events. The static send
 * creates a new instance, and so a new session, on every call.
 */
package co.welvito.logger;

import android.net.Uri;

import co.welvito.common.WelviToContext;
import co.welvito.init.WelviTo;
import co.welvito.requests.RequestManager;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event log of one waterfall session (a show attempt, a banner list or a native request). Each
 * event goes to the server's log address through LogUploader. Error codes: 72414 not ready or
 * failed load, 72416 no providers, 72417 show before initialization, 72418 initialization crash.
 */
public final class LogApi {
    private final WelviToContext aContext;
    private final String adType;
    /**
     * Random per instance, so every event sent through one LogApi carries the same value.
     */
    private final String session = UUID.randomUUID().toString();

    public LogApi(WelviToContext aContext, String adType) {
        this.aContext = aContext;
        this.adType = adType;
    }

    public static void send(WelviToContext aContext, String adType, boolean shown, boolean clicked, int index, int providerId, int rtbProviderId, int errorCode, String extra, String kind) {
        new LogApi(aContext, adType).send(shown, clicked, index, providerId, rtbProviderId, errorCode, extra, kind);
    }

    public void send(boolean shown, boolean clicked, int index, int providerId, int rtbProviderId, int errorCode, String extra) {
        // Instance events carry no kind.
        send(shown, clicked, index, providerId, rtbProviderId, errorCode, extra, null);
    }

    private void send(boolean shown, boolean clicked, int index, int providerId, int rtbProviderId, int errorCode, String extra, String kind) {
        String sdkKey = aContext.getSdkKey();
        try {
            // The app id is the text of the sdk key before its first colon: "abc:def" gives "abc",
            // a key without a colon is used whole, and a null key gives "". Time is in whole
            // seconds. A null extra or kind leaves its key out, because put with a null value
            // removes the name.
            JSONObject event = new JSONObject()
                    .put("session", session)
                    .put("app_id", sdkKey == null ? "" : sdkKey.split(":")[0])
                    .put("bundle", aContext.getContext().getPackageName())
                    .put("adid", aContext.getAdId())
                    .put("ad_type", adType)
                    .put("shown", shown)
                    .put("clicked", clicked)
                    .put("index", index)
                    .put("provider_id", providerId)
                    .put("rtb_provider_id", rtbProviderId)
                    .put("error_code", errorCode)
                    .put("extra", extra)
                    .put("kind", kind)
                    .put("time", System.currentTimeMillis() / 1000);
            String url = new Uri.Builder().scheme(RequestManager.getScheme()).encodedAuthority(RequestManager.getHost())
                    .appendPath("sdk").appendPath(RequestManager.getVersion()).appendPath("log")
                    .appendQueryParameter("version", WelviTo.VERSION).build().toString();
            LogUploader.getInstance(aContext.getContext()).save("PUT", url, new JSONArray().put(event).toString());
        } catch (JSONException e) {
            AdsATALog.e("WelviToSDK Log: " + e.getMessage(), e);
        }
    }
}
