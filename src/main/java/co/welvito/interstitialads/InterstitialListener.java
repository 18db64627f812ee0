/*
 * Callbacks of the interstitial-style ad types; each names the type and, in most cases, the
 * provider involved.
 */
package co.welvito.interstitialads;

public interface InterstitialListener {
    /**
     * Returning false cancels the fallback to the last loaded provider.
     */
    boolean onInterstitialFailedToShow(String adType);

    void onFirstInterstitialLoad(String adType, String provider);

    void onInterstitialFailLoad(String adType, String error);

    void onInterstitialStarted(String adType, String provider);

    void onInterstitialClicked(String adType, String provider);

    void onInterstitialClosed(String adType, String provider);

    /**
     * Unlike the other callbacks, this one carries no ad type; the currency arrives as name and
     * value strings.
     */
    void onRewardedCompleted(String provider, String currencyName, String currencyValue);
}
