/*
 * Abstract base for interstitial listeners that leaves the load, start, close and click callbacks
 * to subclasses and gives the rewarded callback an empty default.
 */
package co.welvito.interstitialads;

public abstract class DefaultInterstitialListener implements InterstitialListener{
    public abstract void onFirstInterstitialLoad(String adProvider, String adType);

    public abstract void onInterstitialStarted(String adProvider, String adType);

    public abstract void onInterstitialClosed(String adProvider, String adType);

    public abstract void onInterstitialClicked(String adProvider, String adType);

    public void onRewardedCompleted(String adProvider, String currencyName, String currencyValue){}
}
