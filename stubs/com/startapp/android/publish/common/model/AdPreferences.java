/* Stand-in for the StartApp SDK, which can't be had here (see standin.StandInAd). */
package com.startapp.android.publish.common.model;

import com.startapp.android.publish.adsCommon.SDKAdPreferences;

public class AdPreferences {
    public AdPreferences setLatitude(double latitude) {
        return this;
    }

    public AdPreferences setLongitude(double longitude) {
        return this;
    }

    public AdPreferences setAge(String age) {
        return this;
    }

    public AdPreferences setKeywords(String keywords) {
        return this;
    }

    public AdPreferences setGender(SDKAdPreferences.Gender gender) {
        return this;
    }
}
