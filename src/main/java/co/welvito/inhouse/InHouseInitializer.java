/*
 * Fetches in-house ads with a GET to the credentials address for the given type mask, using the
 * SDK key as HTTP Basic credentials. The ads are grouped by type in the static sAds.
 * InterstitialAd instances ask through whenLoaded: before the answer they wait in sWaiting, and
 * afterwards they get the map on a later main-looper turn. Both handler callbacks end in loaded(),
 * so a bad status, malformed JSON or a failed request still answers the waiting ads, with an empty
 * or partial map.
 */
package co.welvito.inhouse;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import co.welvito.logger.AdsATALog;
import co.welvito.requests.AsyncHttpRequest;
import co.welvito.requests.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the in-house ads of the types in the mask and keeps them for InterstitialAd; ads created
 * before the answer wait for it.
 */
class InHouseInitializer {
    /**
     * Null until the first answer, then shared by all ads; a later initializeSDK call replaces it.
     */
    private static Map<String, List<Ad>> sAds;
    private static final List<InterstitialAd> sWaiting = new ArrayList<>();

    /**
     * The argument is not kept.
     */
    InHouseInitializer(WelviToInHouse inHouse) {
    }

    void initializeSDK(Activity activity, String sdkKey, int adTypeMask) {
        String url = RequestManager.formActualCredentialsUrl(activity, adTypeMask, RequestManager.REQUEST_TYPE_INHOUSE);
        Map<String, String> headers = new HashMap<>();
        // The key alone is encoded, with no colon or password; NO_WRAP keeps the header value on
        // one line.
        headers.put("Authorization", "Basic " + Base64.encodeToString(sdkKey.getBytes(), Base64.NO_WRAP));
        AsyncHttpRequest.executeRequest(activity, AsyncHttpRequest.GET, url, headers, null, new AsyncHttpRequest.ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                Map<String, List<Ad>> ads = new HashMap<>();
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject byType = json.optJSONObject("ads");
                    // A status other than ok is only logged; whatever "ads" holds is still read.
                    if (!json.optString("status").equals("ok") || byType == null) {
                        AdsATALog.i("WelviToSDK: no in-house ads, status: " + json.optString("status"));
                    }
                    for (Iterator<String> types = byType == null ? Collections.<String>emptyIterator() : byType.keys(); types.hasNext(); ) {
                        String type = types.next();
                        // A type whose value is not an array throws here and ends the loop, but
                        // the types already read stay in the map.
                        JSONArray list = byType.getJSONArray(type);
                        List<Ad> typeAds = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            typeAds.add(Ad.get(list.getJSONObject(i)));
                        }
                        ads.put(type, typeAds);
                    }
                } catch (JSONException e) {
                    AdsATALog.e("WelviToSDK: in-house ads: " + e.getMessage(), e);
                }
                loaded(ads);
            }

            @Override
            public void onError(int statusCode, String error, String response) {
                AdsATALog.i("WelviToSDK: in-house ads request failed: " + error);
                loaded(new HashMap<String, List<Ad>>());
            }
        });
    }

    /**
     * Answers on a later turn of the main looper, after the caller has stored the ad.
     */
    static void whenLoaded(final InterstitialAd ad) {
        if (sAds != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ad.adsLoaded(sAds);
                }
            });
        } else {
            // Waiting ads are answered directly from loaded(), not through a posted message.
            sWaiting.add(ad);
        }
    }

    private static void loaded(Map<String, List<Ad>> ads) {
        // Set before answering, so a whenLoaded made from inside adsLoaded is posted instead of
        // queued.
        sAds = ads;
        // Copied and cleared first, so each waiting ad is answered once and a later loaded() does
        // not answer it again.
        List<InterstitialAd> waiting = new ArrayList<>(sWaiting);
        sWaiting.clear();
        for (InterstitialAd ad : waiting) {
            ad.adsLoaded(ads);
        }
    }
}
