/* Stand-in for the MoPub SDK, which can't be had here (see standin.StandInAd). */
package com.mopub.common;

public final class MoPub {
}
