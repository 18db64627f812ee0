/*
 * Turns the ordered list of banner provider names into provider instances. populate walks the
 * queue in order and maps each known name to an adapter class name. It skips names the context
 * disables and loads each remaining class by reflection; a class missing from the app is logged
 * and skipped. An instance is built only when the class's static isProviderInstalled returns true
 * and the context has a banner record for that name, so the output keeps the queue's order minus
 * the skipped entries.
 */
package co.welvito.adbanner;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.logger.AdsATALog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerAdProviderPopulateBase implements BannerAdProviderPopulateAdapter {
    /**
     * Maps provider names as they appear in the queue to adapter class names; names absent from
     * this map are ignored by populate.
     */
    private Map<String, String> providerMap;
    private WelviToContext aContext;

    BannerAdProviderPopulateBase(WelviToContext aContext) {
        this.aContext = aContext;
        providerMap = new HashMap<String, String>();
        providerMap.put("Google Admob", "co.welvito.adbanner.ProviderAdMob");
        providerMap.put("MyTarget", "co.welvito.adbanner.ProviderMyTarget");
        providerMap.put("StartApp", "co.welvito.adbanner.ProviderStartApp");
        providerMap.put("InMobi", "co.welvito.adbanner.ProviderInMobi");
        providerMap.put("Smaato", "co.welvito.adbanner.ProviderSmaato");
        providerMap.put("Yandex", "co.welvito.adbanner.ProviderYandex");
        providerMap.put("Amazon Mobile Ads", "co.welvito.adbanner.ProviderAmazon");

        providerMap.put("TapSense", "co.welvito.adbanner.ProviderTapSense");
        providerMap.put("RevMob", "co.welvito.adbanner.ProviderRevMob");
        providerMap.put("Facebook", "co.welvito.adbanner.ProviderFacebook");
        providerMap.put("MoPub", "co.welvito.adbanner.ProviderMoPub");
        providerMap.put("AirPush", "co.welvito.adbanner.ProviderAirPush");
        providerMap.put("RTB", "co.welvito.adbanner.ProviderWelviTo");

    }

    @Override
    public void populate(List<BannerProvider> adProvidersList, List<String> queue) {

        for (String providerName : queue) {
            String className = providerMap.get(providerName);
            if (className != null) {
                if(aContext.isProviderDisabled("banner", providerName)) continue;
                try {
                    // Loading by name lets an adapter be left out of the build:
                    // ClassNotFoundException or NoClassDefFoundError is caught below and logged as
                    // not installed.
                    Class<?> clazz = Class.forName(className);

                    Method m = clazz.getDeclaredMethod("isProviderInstalled");
                    m.setAccessible(true);
                    // Invoked with a null receiver, so isProviderInstalled must be a static method
                    // taking no arguments.
                    boolean installed = (Boolean) m.invoke(null);

                    if (installed) {
                        AdsATALog.i("==== Banner Provider " + providerName + " is installed");

                        AdProviderDTO providerDTO = aContext.getProvider(providerName, "banner");
                        if (providerDTO != null) {
                            // The adapter class must declare a constructor that takes exactly one
                            // AdProviderDTO.
                            adProvidersList.add((BannerProvider) clazz.getDeclaredConstructor(AdProviderDTO.class).newInstance(providerDTO));
                        }
                    } else {
                        AdsATALog.i("==== Banner Provider " + providerName + " is not installed");
                    }
                } catch (NoClassDefFoundError | ClassNotFoundException e) {
                    AdsATALog.i("==== Banner Provider " + providerName + " is not installed");
                } catch (InvocationTargetException e) {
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
