package co.welvito.init;

/**
 * Ad type names, as used by WelviTo.showInterstitialAd and WelviTo.isAvailableAd.
 */
public interface AdType {
    /**
     * These strings are also the keys of the providers queues and of in-house ads.
     */
    String IMAGE = "image";
    String VIDEO = "video";
    String INTERSTITIAL = "interstitial";
    String REWARD = "reward";
    String NATIVE = "native";
}
