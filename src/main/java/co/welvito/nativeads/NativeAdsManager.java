/*
 * Keeps the native provider queue, read from the context's queues map under the "native" key, and
 * builds providers for it through a NativeAdProviderSelectorBase. createProviderPriorityList must
 * run first: until then the queue is null, isInitialized returns false, and getProvider has no
 * selector. loadAd hands this manager to WelviToNative.loadAd, which receives the manager along
 * with the load arguments.
 */
package co.welvito.nativeads;

import android.content.Context;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;

import java.util.List;

/**
 * Holds the native provider queue and selector and forwards availability events to the listener
 * registered on the WelviToContext.
 */
public class NativeAdsManager {
	
	private NativeAdProviderSelectorBase providerSelector;
	private List<String> providerQueue;
	private WelviToContext aContext;
	
	/**
	 * The listener is looked up when the event fires, so one registered after this manager was
	 * built still gets it; with no listener the event is dropped.
	 */
	public void notifyNativeLoad(){
		if (aContext.getOnNativeAdsAvailabilityListener() != null) {
			aContext.getOnNativeAdsAvailabilityListener().onAvailable();
		}
	}
	
	public void notifyNativeLoadFail(String providerError){
		if (aContext.getOnNativeAdsAvailabilityListener() != null) {
			aContext.getOnNativeAdsAvailabilityListener().onError(providerError);
		}
	}

	public NativeAdsManager(WelviToContext aContext) {
		if(aContext == null){
            throw new IllegalArgumentException("WelviToContext can't be null");
        }
        this.aContext = aContext;
	}

	public WelviToContext getWelviToContext(){
		return aContext;
	}
	/**
	 * If the queues map has no "native" entry, the queue stays null and isInitialized keeps
	 * returning false.
	 */
	public void createProviderPriorityList() {
		providerSelector = new NativeAdProviderSelectorBase();
		providerQueue = aContext.getProvidersQueues().get("native");
	}

	public boolean isInitialized() {
		return getProviderQueue() != null;
	}

	public void loadAd(final Context context, final int count, final boolean random, final boolean async, final WelviToNative.AdLoadListener onLoadAdListener) {
	    WelviToNative.loadAd(this, context, count, random, async, onLoadAdListener);
    }

	protected List<String> getProviderQueue() {
		return providerQueue;
	}

	/**
	 * The provider id is stored as a string and parsed here, so a non-numeric id throws
	 * NumberFormatException before the selector is called.
	 */
	protected NativeAdProvider getProvider(final Context context, final AdProviderDTO provider, final NativeAdProvider.OnAdLoadListener onAdLoadListener) {
		return providerSelector.create(context, Integer.parseInt(provider.getProviderId()),
				provider, this, onAdLoadListener);
	}
}
