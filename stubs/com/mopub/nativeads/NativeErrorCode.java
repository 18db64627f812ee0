/* Stand-in for the MoPub SDK, which can't be had here (see standin.StandInAd). */
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL,
    INVALID_REQUEST_URL
}
