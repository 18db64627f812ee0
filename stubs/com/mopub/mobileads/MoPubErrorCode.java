/* Stand-in for the MoPub SDK, which can't be had here (see standin.StandInAd). */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    MISSING_AD_UNIT_ID
}
