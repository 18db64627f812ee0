/* Stand-in for the Chartboost SDK, which can't be had here (see standin.StandInAd). */
package com.chartboost.sdk.Model;

public class CBError {
    /**
     * Only INTERNAL exists here; Chartboost's enum has many more errors.
     */
    public enum CBImpressionError {
        INTERNAL
    }
}
