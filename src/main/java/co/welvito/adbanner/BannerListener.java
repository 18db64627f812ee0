/*
 * Callbacks a banner reports to the app: loaded, failed to load, and clicked.
 */
package co.welvito.adbanner;

public interface BannerListener {
    void onBannerLoad();

    void onBannerFailedToLoad();

    void onBannerClicked();
}
