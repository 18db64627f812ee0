/* Stand-in for the TapSense SDK, which can't be had here (see standin.StandInAd). */
package com.tapsense.android.publisher;

public final class TapSenseAds {
}
