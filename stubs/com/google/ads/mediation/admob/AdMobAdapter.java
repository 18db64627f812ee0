/* Stand-in for the Google Mobile Ads SDK, which can't be had here (see standin.StandInAd). */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
