/* Stand-in for the Smaato SDK, which can't be had here (see standin.StandInAd). */
package com.smaato.soma.video;

import android.content.Context;

import com.smaato.soma.internal.FullScreenAd;
import com.smaato.soma.internal.FullScreenListener;

public class Video extends FullScreenAd {
    private VASTAdListener listener;

    public Video(Context context) {
    }

    public void setVastAdListener(VASTAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected FullScreenListener listener() {
        return listener;
    }
}
