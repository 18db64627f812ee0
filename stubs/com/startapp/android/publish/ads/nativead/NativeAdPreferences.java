/* Stand-in for the StartApp SDK, which can't be had here (see standin.StandInAd). */
package com.startapp.android.publish.ads.nativead;

import com.startapp.android.publish.common.model.AdPreferences;

public class NativeAdPreferences extends AdPreferences {
}
