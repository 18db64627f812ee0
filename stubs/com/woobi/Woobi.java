/* Stand-in for the Woobi SDK, which can't be had here (see standin.StandInAd). */
package com.woobi;

import android.content.Context;

import standin.StandInAd;

/**
 * Initialized with an app id, it tells its listener so; the vidget ad then shows on request.
 */
public final class Woobi {
    static WoobiEventListener listener;

    private Woobi() {
    }

    public static void init(Context context, final String appId, final WoobiEventListener listener) {
        Woobi.listener = listener;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAd.hasId(appId))
                    listener.onInitialized();
                else
                    listener.onError(new WoobiError("Empty app id"));
            }
        });
    }

    public static WoobiVidgetAd getWoobiVidgetAd(Context context, String appId) {
        return new WoobiVidgetAd(appId);
    }
}
