/* Stand-in for the NativeX SDK, which can't be had here (see standin.StandInAd). */
package com.nativex.monetization.enums;

public enum AdEvent {
    BEFORE_DISPLAY, DISMISSED, ERROR, FETCHED, NO_AD, USER_NAVIGATES_OUT_OF_APP
}
