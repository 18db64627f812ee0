/*
 * Events of an interstitial from load through show, click and close; rewarded ads also report
 * completion.
 */
package co.welvito.ads.rtb;

public interface InterstitialAdEventListener {
    void onAdLoadSuccess(int providerId);

    void onAdLoadFailure(String error);

    void onAdShow();

    void onAdShowFailed();

    void onAdClick();

    void onAdClose();

    void onAdRewardComplete();
}
