/* Stand-in for the Instreamatic Adman SDK, which can't be had here (see standin.StandInAd). */
package com.instreamatic.adman.view;

import android.content.Context;

import com.instreamatic.adman.AdmanId;
import com.instreamatic.adman.IAdman;

import standin.StandInAd;

/**
 * An audio ad with its banner: prepared for a site and player, it plays once.
 */
public class DefaultAdmanView implements IAdman {
    private final AdmanId id;
    private AdmanListener listener;
    private boolean ready;

    public DefaultAdmanView(Context context, AdmanId id) {
        this.id = id;
    }

    @Override
    public void setListener(AdmanListener listener) {
        this.listener = listener;
    }

    @Override
    public void prepare() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                // Fill here depends only on both ids being positive.
                ready = id.isValid();
                listener.stateChange(ready ? AdmanState.READY_FOR_PLAYBACK : AdmanState.MISSING_AD);
            }
        });
    }

    @Override
    public void play() {
        if (!ready)
            return;
        ready = false;
        // Playback starts, reaches full progress and completes in one posted run, with no audio
        // played.
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.stateChange(AdmanState.PLAYBACK_STARTED);
                listener.changeProgress(1, 1);
                listener.stateChange(AdmanState.PLAYBACK_COMPLETED);
            }
        });
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean canPlay() {
        return ready;
    }

    @Override
    public boolean canShowBanner() {
        return ready;
    }
}
