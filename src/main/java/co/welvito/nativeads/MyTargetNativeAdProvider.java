/*
 * Loads one myTarget native ad for the numeric slot id taken from the provider's app id. loadAd
 * creates the SDK ad, sets age and gender custom params from the WelviToContext targeting,
 * registers this provider as listener and starts the load. onLoad wraps the result in
 * MyTargetNativeAd and reports success; onNoAd reports failure. Both callbacks clear nativeAd,
 * which otherwise makes a new loadAd fail.
 */
package co.welvito.nativeads;

import android.content.Context;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.Utilities;

import com.my.target.ads.CustomParams;

public final class MyTargetNativeAdProvider extends NativeAdProvider implements com.my.target.nativeads.NativeAd.NativeAdListener {


    /**
     * Called reflectively by NativeAdProviderSelectorBase.create; false when the myTarget SDK
     * class cannot be found.
     */
    static boolean isProviderInstalled() {
        boolean installed = false;
        try {
            Class.forName("com.my.target.nativeads.NativeAd");
            installed = true;
        } catch (ClassNotFoundException ignore) {
        }
        return installed;
    }

    /**
     * Non-null only while a load is pending.
     */
    private com.my.target.nativeads.NativeAd nativeAd;
    private String slotId;

    protected MyTargetNativeAdProvider(Context context, Integer providerId, AdProviderDTO provider, NativeAdsManager nativeAdsManager, OnAdLoadListener onAdLoadListener) {
        super(context, providerId, provider, nativeAdsManager, onAdLoadListener);
        slotId = provider.getAppId();
    }

    @Override
    public void loadAd(int countItems) {
        if (slotId == null || slotId.length() == 0) {
            onAdLoadListener.onLoadAdFailed("MyTarget native load fail. SLOT_ID is empty", this);
            return;
        }
        if (nativeAd != null) {
            onAdLoadListener.onLoadAdFailed("MyTarget is already instantiated", this);
            return;
        }
        // Only emptiness is checked above, so a non-numeric slot id throws NumberFormatException
        // out of loadAd.
        nativeAd = new com.my.target.nativeads.NativeAd(Integer.parseInt(slotId), context);
        CustomParams customParams = nativeAd.getCustomParams();

        WelviToContext aContext = nativeAdsManager.getWelviToContext();

        String age = aContext.getTargetingParam("age");
        String gender = aContext.getTargetingParam("gender");

        // A non-numeric age param is skipped, so the load goes on.
        if (age != null && Utilities.tryParseInt(age))
            customParams.setAge(Integer.parseInt(age));

        // 1 = male, 2 = female
        if (gender != null && gender.equals("male"))
            customParams.setGender(1);
        else if (gender != null && gender.equals("female"))
            customParams.setGender(2);

        // The listener is set after the params so that they are in place when load starts.
        nativeAd.setListener(this);
        nativeAd.load();
    }

    @Override
    public void onLoad(com.my.target.nativeads.NativeAd nativeAd) {
        // The ad passed to the callback is wrapped, not the field.
        NativeAd ad = new MyTargetNativeAd(context, nativeAd);
        adLoadSuccess(getAds(ad));
        // Detaches this provider as listener, then drops the reference so the next loadAd can run.
        this.nativeAd.setListener(null);
        this.nativeAd = null;
    }

    @Override
    public void onNoAd(String error, com.my.target.nativeads.NativeAd nativeAd) {
        // The SDK's message is reported with a "MyTarget: " prefix.
        error = "MyTarget: " + error;
        onAdLoadListener.onLoadAdFailed(error, this);
        this.nativeAd = null;
    }

    /**
     * Clicks reported by the SDK are ignored here; provider clicks arrive only through NativeAd's
     * click listener.
     */
    @Override
    public void onClick(com.my.target.nativeads.NativeAd nativeAd) {

    }
}
