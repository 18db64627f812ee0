/*
 * Builds the list of interstitial ad providers for one ad type by mapping each provider name in
 * the configured queue to a provider class and loading it through reflection. The constructor
 * fills the name-to-class map, and `populate` then walks the queue in order. For each name it
 * skips disabled or unmapped providers and asks the class whether its SDK is present. It then
 * constructs the provider with the per-type settings and the manager that matches the ad type.
 * Providers are appended in queue order, so the output list keeps the queue's priority.
 */
package co.welvito.interstitialads;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.logger.AdsATALog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterstitialAdProviderPopulateBase implements InterstitialAdProviderPopulateAdapter {
    /**
     * Supplies the ad managers, provider queues, per-provider settings and disabled flags read in
     * `populate`.
     */
    private WelviToContext aContext;
    /**
     * Maps the provider names used in the queues to fully qualified provider class names.
     */
    private Map<String, String> providerMap;
    /**
     * Selects the manager, the queue and the settings entry; expected values are "image", "video",
     * "reward", or anything else for the generic interstitial manager.
     */
    private String adType;

    public InterstitialAdProviderPopulateBase(WelviToContext aContext, String adType){
        this.aContext = aContext;
        this.adType = adType;
        providerMap = new HashMap<>();
        // Runs during construction, before any subclass constructor body, so an override of
        // `populateClasses` cannot rely on subclass fields.
        populateClasses(providerMap);
    }

    /**
     * Subclasses can override this to add, replace or drop entries; names absent from this map are
     * silently skipped in `populate`.
     */
    protected void populateClasses(Map<String, String> providerMap){
        providerMap.put("Google Admob", "co.welvito.interstitialads.ProviderAdMob");
        providerMap.put("AdColony", "co.welvito.interstitialads.ProviderAdColony");
        providerMap.put("Applovin", "co.welvito.interstitialads.ProviderAppLovin");
        providerMap.put("InMobi", "co.welvito.interstitialads.ProviderInMobi");
        providerMap.put("MyTarget", "co.welvito.interstitialads.ProviderMyTarget");
        providerMap.put("StartApp", "co.welvito.interstitialads.ProviderStartApp");
        providerMap.put("Chartboost", "co.welvito.interstitialads.ProviderChartBoost");
        providerMap.put("UnityAds", "co.welvito.interstitialads.ProviderUnityAds");
        providerMap.put("Smaato", "co.welvito.interstitialads.ProviderSmaato");
        providerMap.put("Yandex", "co.welvito.interstitialads.ProviderYandex");
        providerMap.put("Amazon Mobile Ads", "co.welvito.interstitialads.ProviderAmazon");
        providerMap.put("TapSense", "co.welvito.interstitialads.ProviderTapSense");
        providerMap.put("Supersonic", "co.welvito.interstitialads.ProviderSupersonic");
        providerMap.put("Instreamatic", "co.welvito.interstitialads.ProviderInstreamatic");
        providerMap.put("Woobi", "co.welvito.interstitialads.ProviderWoobi");
        providerMap.put("Nativex", "co.welvito.interstitialads.ProviderNativeX");
        providerMap.put("Avocarrot", "co.welvito.interstitialads.ProviderAvocarrot");
        providerMap.put("RevMob", "co.welvito.interstitialads.ProviderRevMob");
        providerMap.put("Facebook", "co.welvito.interstitialads.ProviderFacebook");
        providerMap.put("InHouse", "co.welvito.interstitialads.ProviderInHouse");
        providerMap.put("MoPub", "co.welvito.interstitialads.ProviderMoPub");
        providerMap.put("AirPush", "co.welvito.interstitialads.ProviderAirPush");
        providerMap.put("Vungle", "co.welvito.interstitialads.ProviderVungle");
        providerMap.put("RTB", "co.welvito.interstitialads.ProviderWelviTo");
    }

    @Override
    public void populate(List<InterstitialProvider> adProvidersList) {
        InterstitialAdsManager interstitialAdsManager;
        // Any adType other than the three listed falls through to the general interstitial
        // manager.
        if(adType.equals("image")){
            interstitialAdsManager = aContext.getImageAdsManager();
        }
        else if(adType.equals("video")){
            interstitialAdsManager = aContext.getVideoAdsManager();
        }
        else if(adType.equals("reward")){
            interstitialAdsManager = aContext.getRewardedAdsManager();
        }
        else {
            interstitialAdsManager = aContext.getInterstitialAdsManager();
        }

        List<String> queue = aContext.getProvidersQueues().get(adType);
        for(String provider : queue) {
            // A null class name means the queue holds a name this map does not know; such a name
            // is skipped together with disabled providers.
            String className = providerMap.get(provider);
            if(className != null && !aContext.isProviderDisabled(adType, provider)) {

                try {
                    Class<?> clazz = Class.forName(className);

                    // The check must be a static no-argument method returning a boolean, since it
                    // is invoked with a null receiver and its result is unboxed.
                    Method method = clazz.getDeclaredMethod("isProviderInstalled");
                    // Lets the call reach the method even when it is not public.
                    method.setAccessible(true);

                    boolean installed = (Boolean) method.invoke(null);
                    if (installed) {
                        AdsATALog.i(String.format("==== %s Provider %s is installed", adType, provider));

                        // The settings for this provider keyed by ad type.
                        Map<String,AdProviderDTO> providerDTOMap = aContext.getProvidersMap().get(provider);
                        // A provider that is installed but has no settings for this ad type is
                        // left out of the list.
                        if(providerDTOMap.get(adType) != null) {

                            // Each provider class must declare a constructor taking (String, Map,
                            // InterstitialAdsManager). It receives the whole settings map, not
                            // only this type's entry.
                            InterstitialProvider interstitialProvider = (InterstitialProvider) clazz
                                    .getDeclaredConstructor(String.class, Map.class, InterstitialAdsManager.class)
                                    .newInstance(adType,
                                                 providerDTOMap,
                                                 interstitialAdsManager);
                            adProvidersList.add(interstitialProvider);
                        }
                    } else {
                        AdsATALog.i(String.format("==== %s Provider %s is not installed", adType, provider));
                    }

                } catch (NoClassDefFoundError e){
                    AdsATALog.i(String.format("==== %s Provider %s is not installed", adType, provider));
                } catch (ClassNotFoundException e) {
                    AdsATALog.i("==== Interstitial Provider "+ provider + " is not installed");
                    AdsATALog.i(String.format("==== %s Provider %s is not installed", adType, provider));
                } catch (InvocationTargetException e) {
                    // These reflection failures are printed and only this provider is skipped; the
                    // loop continues with the next queue entry.
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
