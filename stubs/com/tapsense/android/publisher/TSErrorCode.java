/* Stand-in for the TapSense SDK, which can't be had here (see standin.StandInAd). */
package com.tapsense.android.publisher;

public enum TSErrorCode {
    NO_FILL, INVALID_AD_UNIT_ID
}
