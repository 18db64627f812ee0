/* Stand-in for the Yandex Mobile Ads SDK and AppMetrica, which can't be had here (see standin.StandInAd). */
package com.yandex.mobile.ads;

public class AdRequestError {
    public static final int INVALID_REQUEST = 2;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
