/*
 * Turns one JSON ad object into a holder of its tracking links, store fields and optional
 * static-image and video creatives, and sends its tracking requests. The constructor reads each
 * field once with the lenient opt* getters, so absent keys become empty strings, false or zero
 * instead of exceptions. A nested "static" or "video" object is parsed only when present;
 * otherwise its getter returns null. registerImpression and registerClick each send an
 * asynchronous request to the matching URL when that URL is non-empty, and ignore the outcome.
 */
package co.welvito.inhouse;

import co.welvito.requests.AsyncHttpRequest;

import org.json.JSONObject;

/**
 * Ad object stores the ad information
 */

public class Ad {
    private String clickUrl;
    private String impressUrl;
    private String storeCountry;
    private String storeId;
    private String clickId;
    private Static aStatic = null;
    private Video video = null;

    /**
     * Rejects a null object up front, while every field tolerates a missing key: for example,
     * {"click_url":"x"} yields clickUrl "x" and empty strings for the other four.
     */
    Ad(JSONObject jsonObject) {
        if (jsonObject == null) {
            throw new IllegalArgumentException();
        }

        this.clickUrl = jsonObject.optString("click_url");
        this.impressUrl = jsonObject.optString("impress_url");
        this.storeCountry = jsonObject.optString("store_country");
        this.storeId = jsonObject.optString("store_id");
        this.clickId = jsonObject.optString("click_id");

        // The same local is reused for both creatives, so an ad may carry a static part, a video
        // part, both or neither.
        JSONObject typeJsonObj = jsonObject.optJSONObject("static");
        if (typeJsonObj != null) {
            aStatic = new Static(typeJsonObj);
        }
        typeJsonObj = jsonObject.optJSONObject("video");
        if (typeJsonObj != null) {
            video = new Video(typeJsonObj);
        }
    }

    /**
     * Factory around the package-private constructor, and the only way code outside the package
     * can build an ad.
     */
    public static Ad get(JSONObject jsonObject) {
        return new Ad(jsonObject);
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImpressUrl() {
        return impressUrl;
    }

    public String getStoreCountry() {
        return storeCountry;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getClickId() {
        return clickId;
    }

    public Static getStatic() {
        return aStatic;
    }

    public Video getVideo() {
        return video;
    }

    /**
     * Sends nothing when the URL is empty, which is what optString leaves for a missing
     * "impress_url" key.
     */
    public void registerImpression() {
        if (getImpressUrl() != null && getImpressUrl().length() != 0) {
            registerAction(getImpressUrl());
        }
    }

    public void registerClick() {
        if (getClickUrl() != null && getClickUrl().length() != 0) {
            registerAction(getClickUrl());
        }
    }

    /**
     * Starts the request and returns at once; both callbacks are empty, so success, HTTP errors
     * and response bodies are all discarded.
     */
    private void registerAction(String url) {
        AsyncHttpRequest.executeRequest(url,new AsyncHttpRequest.ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
            }

            @Override
            public void onError(int statusCode, String error, String response) {
            }
        });
    }
    public static class Static {
        private String cta;
        private String imagePortrait;
        private String imageLandscape;
        private String orientation;

        /**
         * A null object leaves all four fields null rather than empty, but Ad only passes non-null
         * objects here.
         */
        Static(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.cta = jsonObject.optString("cta");
                this.imagePortrait = jsonObject.optString("image_p");
                this.imageLandscape = jsonObject.optString("image_l");
                this.orientation = jsonObject.optString("orientation");
            }
        }

        public String getCta() {
            return cta;
        }

        public String getImagePortrait() {
            return imagePortrait;
        }

        public String getImageLandscape() {
            return imageLandscape;
        }

        public String getOrientation() {
            return orientation;
        }
    }

    public static class Video {
        private boolean streamable;
        private boolean cacheable;
        private String download;
        private boolean shouldCache;
        private int size;
        private String streaming;
        private String orientation;
        private int skipTimer;

        Video(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.streamable = jsonObject.optBoolean("streamable");
                this.cacheable = jsonObject.optBoolean("cacheable");
                this.download = jsonObject.optString("download");
                this.shouldCache = jsonObject.optBoolean("should_cache");
                this.size = jsonObject.optInt("size");
                this.streaming = jsonObject.optString("streaming");
                this.orientation = jsonObject.optString("orientation");
                // A missing "skip_timer" falls back to 5, while other missing numbers and flags
                // default to 0 and false; a null object skips this, leaving skipTimer at 0.
                this.skipTimer = jsonObject.optInt("skip_timer",5);
            }
        }

        public boolean isStreamable() {
            return streamable;
        }

        public boolean isCacheable() {
            return cacheable;
        }

        public String getDownload() {
            return download;
        }

        public boolean isShouldCache() {
            return shouldCache;
        }

        public int getSize() {
            return size;
        }

        public String getStreaming() {
            return streaming;
        }

        public String getOrientation() {
            return orientation;
        }

        public int getSkipTimer() {
            return skipTimer;
        }
    }
}
