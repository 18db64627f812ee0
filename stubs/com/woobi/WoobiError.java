/* Stand-in for the Woobi SDK, which can't be had here (see standin.StandInAd). */
package com.woobi;

public class WoobiError {
    private final String message;

    WoobiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
