/*
 * Base class for ad network providers. A subclass's loadAd ends either in adLoadSuccess with the
 * wrapped ads or in onLoadAdFailed on the OnAdLoadListener. adLoadSuccess makes the provider the
 * click listener of each ad, so a click reaches onAdClick here and is passed on, with this
 * provider, to the provider's own OnAdClickListener.
 */
package co.welvito.nativeads;

import android.content.Context;

import co.welvito.common.AdProviderDTO;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdProvider implements NativeAd.OnAdClickListener {

    protected OnAdClickListener onAdClickListener;
    protected AdProviderDTO provider;
    protected Context context;
    protected int providerId;
    protected NativeAdsManager nativeAdsManager;
    protected OnAdLoadListener onAdLoadListener;

    /**
     * providerId is unboxed here, so a null Integer throws NullPointerException.
     */
    public NativeAdProvider(Context context, Integer providerId, AdProviderDTO provider, NativeAdsManager nativeAdsManager, OnAdLoadListener onAdLoadListener) {
        this.context = context;
        this.providerId = providerId;
        this.provider = provider;
        this.nativeAdsManager = nativeAdsManager;
        this.onAdLoadListener = onAdLoadListener;
    }

    public int getProviderId() {
        return providerId;
    }

    /**
     * Defaults for providers that are not RTB: id 0 and false.
     */
    public int getRtbProviderId() {
        return 0;
    }

    public boolean isRTB() {
        return false;
    }

    public abstract void loadAd(int countItems);

    /**
     * Wraps a single ad in a new one-element list for adLoadSuccess.
     */
    List<NativeAd> getAds(NativeAd ad) {
        List<NativeAd> ads = new ArrayList<>();
        ads.add(ad);
        return ads;
    }

    @Override
    public void onAdClick() {
        if (onAdClickListener != null)
            onAdClickListener.onAdClick(this);
    }

    /**
     * Click listeners are installed before success is reported, so clicks made during the success
     * handler are already routed.
     */
    void adLoadSuccess(List<NativeAd> nativeAds) {
        for (NativeAd ad : nativeAds)
            ad.setOnAdClickListener(this);
        onAdLoadListener.onLoadAdSuccess(nativeAds, this);
    }

    public void setOnAdClickListener(OnAdClickListener onAdClickListener) {
        this.onAdClickListener = onAdClickListener;
    }

    public interface OnAdLoadListener {
        void onLoadAdSuccess(List<NativeAd> nativeAds, NativeAdProvider provider);
        void onLoadAdFailed(String error, NativeAdProvider provider);
    }

    public interface OnAdClickListener {
        void onAdClick(NativeAdProvider provider);
    }

}
