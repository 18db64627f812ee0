/*
 * Maps numeric provider ids to provider class names and builds providers by reflection, so network
 * SDKs missing from the build are skipped instead of breaking class loading. create returns a new
 * provider only when four conditions hold: the id is mapped, the provider's name is not disabled
 * for "native" in WelviToContext, the class loads, and its static isProviderInstalled returns
 * true. Every other outcome, including reflective failures, returns null.
 */
package co.welvito.nativeads;

import android.content.Context;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.logger.AdsATALog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class NativeAdProviderSelectorBase {

    /**
     * Only ids present here can produce a provider; for example, 18 maps to the MoPub provider and
     * 21 to the myTarget one.
     */
    private Map<Integer, String> providerMap;

    NativeAdProviderSelectorBase() {
        providerMap = new HashMap<>();
        providerMap.put(8, "co.welvito.nativeads.ApplovinNativeAdProvider");
        providerMap.put(6, "co.welvito.nativeads.InMobiNativeAdProvider");
        providerMap.put(21, "co.welvito.nativeads.MyTargetNativeAdProvider");
        providerMap.put(3, "co.welvito.nativeads.SmaatoNativeAdProvider");
        providerMap.put(26, "co.welvito.nativeads.YandexNativeAdProvider");
        providerMap.put(7, "co.welvito.nativeads.AdMobNativeAdProvider");
        providerMap.put(5, "co.welvito.nativeads.StartAppNativeAdProvider");
        providerMap.put(23, "co.welvito.nativeads.AvocarrotNativeAdProvider");
        providerMap.put(31, "co.welvito.nativeads.FacebookNativeAdProvider");
        providerMap.put(18, "co.welvito.nativeads.MoPubNativeAdProvider");
    }

    protected NativeAdProvider create(Context context, int id, AdProviderDTO provider, NativeAdsManager nativeAdsManager, NativeAdProvider.OnAdLoadListener onAdLoadListener) {
        WelviToContext aContext = nativeAdsManager.getWelviToContext();
        String providerName = provider.getProviderName();
        if (providerMap.get(id) != null && !aContext.isProviderDisabled("native", providerName)) {
            try {
                Class<?> clazz = Class.forName(providerMap.get(id));
                // The static check is package-private, so it is looked up on the class itself and
                // made accessible; invoke takes null because the method is static.
                Method m = clazz.getDeclaredMethod("isProviderInstalled");
                m.setAccessible(true);
                boolean installed = (boolean) m.invoke(null);
                if (installed) {
                    AdsATALog.i("==== Native Provider " + provider.getProviderName() + " is installed");
                    // The constructor is matched with Integer.class, so a provider must declare
                    // its id parameter as Integer; the int id is autoboxed.
                    return (NativeAdProvider) clazz.getDeclaredConstructor(Context.class, Integer.class, AdProviderDTO.class, NativeAdsManager.class, NativeAdProvider.OnAdLoadListener.class).newInstance(context, id, provider, nativeAdsManager, onAdLoadListener);
                } else {
                    AdsATALog.i("==== Native Provider " + provider.getProviderName() + " is not installed");
                }
            } catch (NoClassDefFoundError | ClassNotFoundException e) {
                AdsATALog.i("==== Native Provider " + provider.getProviderName() + " is not installed");
            } catch (InvocationTargetException e) {
                // The remaining reflective failures are printed and fall through to the null
                // return.
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
