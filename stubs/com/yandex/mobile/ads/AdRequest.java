/* Stand-in for the Yandex Mobile Ads SDK and AppMetrica, which can't be had here (see standin.StandInAd). */
package com.yandex.mobile.ads;

import android.location.Location;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Ignored here; the real builder adds the query to the request.
         */
        public Builder withContextQuery(String query) {
            return this;
        }

        public Builder withLocation(Location location) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
