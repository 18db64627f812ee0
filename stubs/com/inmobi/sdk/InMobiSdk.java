/* Stand-in for the InMobi SDK, which can't be had here (see standin.StandInAd). */
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

public final class InMobiSdk {
    private static String accountId;

    private InMobiSdk() {
    }

    public enum Gender {
        MALE, FEMALE
    }

    public static void init(Context context, String accountId) {
        InMobiSdk.accountId = accountId;
    }

    /**
     * The account id given to init; ads load only for a non-empty one.
     */
    public static String getAccountId() {
        return accountId;
    }

    public static void setLocation(Location location) {
    }

    public static void setGender(Gender gender) {
    }
}
