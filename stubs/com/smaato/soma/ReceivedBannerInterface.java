/* Stand-in for the Smaato SDK, which can't be had here (see standin.StandInAd). */
package com.smaato.soma;

public interface ReceivedBannerInterface {
    BannerStatus getStatus();

    String getErrorMessage();
}
