/* Stand-in for the myTarget SDK, which can't be had here (see standin.StandInAd). */
package com.my.target;

public final class SDKVersion {
}
