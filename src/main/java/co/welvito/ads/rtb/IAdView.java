package co.welvito.ads.rtb;

/**
 * A full-screen ad view that follows its activity's pause and resume.
 */
interface IAdView {
    /**
     * show() forwards these only for the activity that shows the ad.
     */
    void onPause();

    void onResume();
}
