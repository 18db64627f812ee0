/*
 * Events of BannerAdView: a load with the winning provider id, a failure with its message, and a
 * click.
 */
package co.welvito.ads.rtb;

public interface BannerAdEventListener {
    void onAdLoad(int providerId);

    void onAdFailedToLoad(String error);

    void onAdClicked();
}
