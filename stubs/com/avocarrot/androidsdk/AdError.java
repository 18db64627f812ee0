/* Stand-in for the Avocarrot SDK, which can't be had here (see standin.StandInAd). */
package com.avocarrot.androidsdk;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
