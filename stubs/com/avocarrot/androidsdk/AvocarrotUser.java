/* Stand-in for the Avocarrot SDK, which can't be had here (see standin.StandInAd). */
package com.avocarrot.androidsdk;

public final class AvocarrotUser {
    private AvocarrotUser() {
    }

    public enum Gender {
        MALE, FEMALE, OTHER
    }

    /**
     * These setters drop their values; Avocarrot sends them with ad requests.
     */
    public static void setAge(int age) {
    }

    public static void setGender(Gender gender) {
    }

    public static void setYearOfBirth(int year) {
    }
}
