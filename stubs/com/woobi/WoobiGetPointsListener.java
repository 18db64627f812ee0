/* Stand-in for the Woobi SDK, which can't be had here (see standin.StandInAd). */
package com.woobi;

public interface WoobiGetPointsListener {
    void onPointsRetrieved(double points);
}
