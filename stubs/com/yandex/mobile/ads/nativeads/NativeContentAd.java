/* Stand-in for the Yandex Mobile Ads SDK and AppMetrica, which can't be had here (see standin.StandInAd). */
package com.yandex.mobile.ads.nativeads;

/**
 * A content ad: binding fills the view's title and body from the block.
 */
public class NativeContentAd {
    private final String blockId;

    NativeContentAd(String blockId) {
        this.blockId = blockId;
    }

    public void bindContentAd(NativeContentAdView view) throws NativeAdException {
        if (view.titleView == null)
            throw new NativeAdException("No title view");
        view.titleView.setText("Yandex native ad");
        if (view.bodyView != null)
            view.bodyView.setText("Block " + blockId);
    }
}
