/* Stand-in for the Vungle SDK, which can't be had here (see standin.StandInAd). */
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInAd;

/**
 * Initialized with an app id, it keeps one ad playable.
 */
public final class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    private final AdConfig globalAdConfig = new AdConfig();
    private final List<EventListener> listeners = new ArrayList<>();
    private String appId;
    private boolean playable;

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, String appId) {
        this.appId = appId;
        cache();
        return true;
    }

    private void cache() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                playable = StandInAd.hasId(appId);
                for (EventListener listener : new ArrayList<>(listeners)) {
                    if (playable)
                        listener.onAdPlayableChanged(true);
                    else
                        listener.onAdUnavailable("Empty app id");
                }
            }
        });
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void playAd() {
        if (!playable) {
            for (EventListener listener : new ArrayList<>(listeners))
                listener.onAdUnavailable("No ad playable");
            return;
        }
        playable = false;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onAdStart();
                    // This stub reports a successful view exactly when the global config is
                    // incentivized, and never a click; the real SDK reports what the viewer
                    // actually did.
                    listener.onAdEnd(globalAdConfig.isIncentivized(), false);
                }
                cache();
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
