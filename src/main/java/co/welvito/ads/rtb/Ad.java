package co.welvito.ads.rtb;

import co.welvito.requests.AsyncHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The exchange's "ad" object: the winning provider's id and either an image creative (image, its
 * size, click and impression addresses) or a VAST document with its skip delay.
 */
class Ad {
    private final int providerId;
    private final String image;
    private final int width;
    private final int height;
    private final String clickUrl;
    private final String impressionUrl;
    private final String vast;
    private final int skip;

    Ad(JSONObject json) throws JSONException {
        // provider_id is required: without it this throws JSONException. Every other field is
        // optional, with strings falling back to null and numbers to 0.
        providerId = json.getInt("provider_id");
        image = json.optString("image", null);
        width = json.optInt("width");
        height = json.optInt("height");
        clickUrl = json.optString("click_url", null);
        impressionUrl = json.optString("impression_url", null);
        vast = json.optString("vast", null);
        // A missing skip reads as 0.
        skip = json.optInt("skip");
    }

    int getProviderId() {
        return providerId;
    }

    String getImage() {
        return image;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    String getClickUrl() {
        return clickUrl;
    }

    String getVAST() {
        return vast;
    }

    int getSkip() {
        return skip;
    }

    /**
     * Fired without waiting for it; a failure is ignored.
     */
    void trackImpression() {
        // No request is made when the answer carried no impression_url.
        if (impressionUrl != null)
            AsyncHttpRequest.executeRequest(impressionUrl, new AsyncHttpRequest.ResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String response) {
                }

                @Override
                public void onError(int statusCode, String error, String response) {
                }
            });
    }
}
