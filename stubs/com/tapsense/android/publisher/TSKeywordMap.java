/* Stand-in for the TapSense SDK, which can't be had here (see standin.StandInAd). */
package com.tapsense.android.publisher;

import android.location.Location;

import java.util.Date;

public class TSKeywordMap {
    private TSKeywordMap() {
    }

    public enum Gender {
        MALE, FEMALE
    }

    public static class Builder {
        public Builder setBirthday(Date birthday) {
            return this;
        }

        public Builder setLocation(Location location) {
            return this;
        }

        public Builder setGender(Gender gender) {
            return this;
        }

        public TSKeywordMap build() {
            return new TSKeywordMap();
        }
    }
}
