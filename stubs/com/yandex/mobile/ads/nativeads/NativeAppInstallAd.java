/* Stand-in for the Yandex Mobile Ads SDK and AppMetrica, which can't be had here (see standin.StandInAd). */
package com.yandex.mobile.ads.nativeads;

/**
 * An app install ad: binding fills the view's title, body and call to action from the block.
 */
public class NativeAppInstallAd {
    private final String blockId;

    NativeAppInstallAd(String blockId) {
        this.blockId = blockId;
    }

    public void bindAppInstallAd(NativeAppInstallAdView view) throws NativeAdException {
        if (view.titleView == null)
            throw new NativeAdException("No title view");
        view.titleView.setText("Yandex native ad");
        if (view.bodyView != null)
            view.bodyView.setText("Block " + blockId);
        if (view.callToActionView != null)
            view.callToActionView.setText("Install");
    }
}
