/* Stand-in for the Smaato SDK, which can't be had here (see standin.StandInAd). */
package com.smaato.soma.video;

import com.smaato.soma.internal.FullScreenListener;

public interface VASTAdListener extends FullScreenListener {
}
