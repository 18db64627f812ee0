/*
 * Supplies the rewarded ad type's table from network names to provider class names, which the base
 * class fills through populateClasses. Some networks map to rewarded subclasses in this package.
 * Others (InMobi, UnityAds, MyTarget, Woobi, RevMob, InHouse, RTB) reuse the plain interstitial
 * provider classes unchanged.
 */
package co.welvito.interstitialads.rewarded;

import co.welvito.common.WelviToContext;
import co.welvito.interstitialads.InterstitialAdProviderPopulateBase;

import java.util.Map;

public final class RewardedAdProviderPopulateBase extends InterstitialAdProviderPopulateBase {

    public RewardedAdProviderPopulateBase(WelviToContext aContext, String adType) {
        super(aContext, adType);
    }

    protected void populateClasses(Map<String, String> map) {
        // Values are fully qualified class names given as strings, so moving or renaming a
        // provider class must be mirrored here. Keys include spaces and exact case, as in "Google
        // Admob", and a later put with the same key replaces the earlier one.
        map.put("AdColony", "co.welvito.interstitialads.rewarded.ProviderAdColony");
        map.put("Applovin", "co.welvito.interstitialads.rewarded.ProviderAppLovin");
        map.put("InMobi", "co.welvito.interstitialads.ProviderInMobi");
        map.put("StartApp", "co.welvito.interstitialads.rewarded.ProviderStartApp");
        map.put("Chartboost", "co.welvito.interstitialads.rewarded.ProviderChartBoost");
        map.put("UnityAds", "co.welvito.interstitialads.ProviderUnityAds");
        map.put("Google Admob", "co.welvito.interstitialads.rewarded.ProviderAdMob");
        map.put("MyTarget", "co.welvito.interstitialads.ProviderMyTarget");
		map.put("Supersonic", "co.welvito.interstitialads.rewarded.ProviderSupersonic");
        map.put("Woobi", "co.welvito.interstitialads.ProviderWoobi");
        map.put("Nativex", "co.welvito.interstitialads.rewarded.ProviderNativeX");
		map.put("RevMob", "co.welvito.interstitialads.ProviderRevMob");
        map.put("InHouse", "co.welvito.interstitialads.ProviderInHouse");
        map.put("Smaato", "co.welvito.interstitialads.rewarded.ProviderSmaato");
        map.put("RTB", "co.welvito.interstitialads.ProviderWelviTo");
        map.put("Vungle", "co.welvito.interstitialads.rewarded.ProviderVungle");
    }
}
