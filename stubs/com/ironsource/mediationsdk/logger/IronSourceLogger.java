/* Stand-in for the ironSource SDK, which can't be had here (see standin.StandInAd). */
package com.ironsource.mediationsdk.logger;

public class IronSourceLogger {
    public enum IronSourceTag {
        API
    }
}
