/* Stand-in for the Woobi SDK, which can't be had here (see standin.StandInAd). */
package com.woobi;

public interface WoobiEventListener {
    void onInitialized();

    void onError(WoobiError error);

    void onShowWoobiBoard();

    void onCloseWoobiBoard();

    void onShowWoobProDialog();

    void onCloseWoobProDialog();

    void onShowCarousel();

    void onCloseCarousel();

    void onShowSplash();

    void onCloseSplash();

    void onShowDisplay();

    void onCloseDisplay();

    void onShowVidget();

    void onCloseVidget();

    void onVideoReward(double amount, double bonusMultiplier);
}
