/* Stand-in for the Facebook Audience Network SDK, which can't be had here (see standin.StandInAd). */
package com.facebook;

public final class FacebookSdk {
}
