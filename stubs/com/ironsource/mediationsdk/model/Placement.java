/* Stand-in for the ironSource SDK, which can't be had here (see standin.StandInAd). */
package com.ironsource.mediationsdk.model;

public class Placement {
}
