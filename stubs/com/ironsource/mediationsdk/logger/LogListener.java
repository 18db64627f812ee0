/* Stand-in for the ironSource SDK, which can't be had here (see standin.StandInAd). */
package com.ironsource.mediationsdk.logger;

public interface LogListener {
    void onLog(IronSourceLogger.IronSourceTag tag, String message, int level);
}
