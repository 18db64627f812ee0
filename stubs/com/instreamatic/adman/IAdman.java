/* Stand-in for the Instreamatic Adman SDK, which can't be had here (see standin.StandInAd). */
package com.instreamatic.adman;

public interface IAdman {
    void setListener(AdmanListener listener);

    void prepare();

    void play();

    void pause();

    void resume();

    boolean canPlay();

    boolean canShowBanner();

    interface AdmanListener {
        void changeProgress(int current, int total);

        void stateChange(AdmanState state);

        void bannerTouched();

        void onViewClosed();
    }

    enum AdmanState {
        READY_FOR_PLAYBACK, PLAYBACK_STARTED, PLAYBACK_COMPLETED, MISSING_AD, ERROR
    }
}
