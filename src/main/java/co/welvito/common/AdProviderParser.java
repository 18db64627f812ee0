/*
 * Turns a parsed credentials answer into state on WelviToContext: the moderation flag, one DTO per
 * provider and ad type, and one queue of provider names per ad type. Each queue keeps the order of
 * its JSON array, so the server's priority order survives. The in-house flag is only ever set to
 * true, when some waterfall lists the in-house provider. The static parseCurrencySettings reads a
 * reward object under a given key on its own.
 */
package co.welvito.common;

import co.welvito.interstitialads.rewarded.RewardedAdValues;
import co.welvito.logger.AdsATALog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the credentials answer into WelviToContext. Layout:
 * {"status":"ok", "moderated":bool, "reward":{"currency":name, "value":value},
 *  "waterfalls":{adType:[{"name", "id", "weight", "ecpm", "app_id", "app_key", "max_shows",
 *  "inactive_timeout", "sizes":[{"width", "height", "app_id", "app_key"}]}, ...]}}
 * Each waterfall lists its providers in priority order, the highest eCPM first.
 */
final class AdProviderParser {
    private final WelviToContext aContext;

    AdProviderParser(WelviToContext aContext) {
        this.aContext = aContext;
    }

    void parse(JSONObject json) {
        // Logs the whole answer before anything is read from it.
        AdsATALog.logLongText(json.toString());
        // A missing flag counts as false.
        aContext.setIsModerated(json.optBoolean("moderated"));

        JSONObject waterfalls = json.optJSONObject("waterfalls");
        // Without waterfalls, no providers or queues in the context are touched.
        if (waterfalls == null) {
            return;
        }
        Iterator<String> adTypes = waterfalls.keys();
        while (adTypes.hasNext()) {
            String adType = adTypes.next();
            JSONArray entries = waterfalls.optJSONArray(adType);
            // A type whose value is not an array still gets an empty queue.
            List<String> queue = new ArrayList<>();
            for (int i = 0; entries != null && i < entries.length(); i++) {
                JSONObject entry = entries.optJSONObject(i);
                // Entries that are not objects are skipped and leave no gap in the queue.
                if (entry == null) {
                    continue;
                }
                AdProviderDTO dto = parseProvider(entry);
                aContext.putProvider(dto.getProviderName(), adType, dto);
                // A name listed twice in one waterfall appears twice in its queue.
                queue.add(dto.getProviderName());
                if (AdProvider.ADCELINHOUSE.equals(dto.getProviderName())) {
                    aContext.setIsInHouseUsed(true);
                }
            }
            // Replaces any queue stored for this type by an earlier parse.
            aContext.getProvidersQueues().put(adType, queue);
        }
    }

    private static AdProviderDTO parseProvider(JSONObject entry) {
        AdProviderDTO dto = new AdProviderDTO();
        dto.setProviderName(entry.optString("name"));
        // Id and weight are read as ints and stored as text, so a missing or non-numeric value
        // becomes "0" and "7" becomes "7".
        dto.setProviderId(String.valueOf(entry.optInt("id")));
        dto.setProviderWeight(String.valueOf(entry.optInt("weight")));
        // eCPM stays as sent, defaulting to "0".
        dto.setProviderECPM(entry.optString("ecpm", "0"));
        dto.setAppId(entry.optString("app_id"));
        // The same app_id is also read as an int: "12345" gives 12345, while "abc" gives 0 here
        // and stays "abc" as text.
        dto.setAppIdInt(entry.optInt("app_id"));
        dto.setAppKey(entry.optString("app_key"));
        dto.setMaxShows(entry.optInt("max_shows"));
        dto.setInactiveTimeout(entry.optInt("inactive_timeout"));
        JSONArray sizes = entry.optJSONArray("sizes");
        for (int i = 0; sizes != null && i < sizes.length(); i++) {
            JSONObject size = sizes.optJSONObject(i);
            if (size != null) {
                // Missing numbers become 0 and missing strings become empty.
                dto.addSize(size.optInt("width"), size.optInt("height"), size.optString("app_id"), size.optString("app_key"));
            }
        }
        return dto;
    }

    /**
     * A missing object gives an empty currency and "0"; a missing value also gives "0".
     */
    static RewardedAdValues parseCurrencySettings(JSONObject json, String key) {
        JSONObject currency = json.optJSONObject(key);
        if (currency == null) {
            return new RewardedAdValues("", "0");
        }
        return new RewardedAdValues(currency.optString("currency"), currency.optString("value", "0"));
    }
}
