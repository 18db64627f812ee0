/* Stand-in for the AdColony SDK, which can't be had here (see standin.StandInAd). */
package com.adcolony.sdk;

public class AdColonyZone {
}
