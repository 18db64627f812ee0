/* Stand-in for the Smaato SDK, which can't be had here (see standin.StandInAd). */
package com.smaato.soma.interstitial;

import com.smaato.soma.internal.FullScreenListener;

public interface InterstitialAdListener extends FullScreenListener {
}
