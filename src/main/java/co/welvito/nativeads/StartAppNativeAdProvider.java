/*
 * Connects StartApp native ads to the provider framework. The constructor needs an Activity
 * context and a non-empty appKey and appId. When these hold, it initializes the StartApp SDK and
 * turns off its splash and auto interstitial. When they do not, it reports the failure through
 * onAdLoadListener while the object is still being built. loadAd builds preferences from the
 * context's targeting values and starts one request. startAppNativeAd marks a request in flight,
 * and both callbacks clear it. A received ad is wrapped in this package's StartAppNativeAd and
 * passed through getAds to adLoadSuccess.
 */
package co.welvito.nativeads;

import android.app.Activity;
import android.content.Context;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAdProvider extends NativeAdProvider implements AdEventListener {

	private com.startapp.android.publish.ads.nativead.StartAppNativeAd startAppNativeAd;

    static boolean isProviderInstalled() {
        boolean installed = false;
        try {
            Class.forName("com.startapp.android.publish.ads.nativead.StartAppNativeAd");
            installed = true;
        }
        catch (final ClassNotFoundException e) {}
        return installed;
    }

    public StartAppNativeAdProvider(Context context, Integer providerId, AdProviderDTO provider, NativeAdsManager nativeAdsManager, NativeAdProvider.OnAdLoadListener onAdLoadListener) {
		super(context, providerId, provider, nativeAdsManager, onAdLoadListener);

        // These checks run during construction, so the listener can be called with this instance
        // before the caller holds it. The outcome is not stored, and loadAd runs the same way
        // whichever branch ran here.
        if(!(context instanceof Activity)){
            onAdLoadListener.onLoadAdFailed("StartApp native load fail. Need Activity", this);
        } else if(provider.getAppKey() == null || provider.getAppKey().length() == 0 || provider.getAppId() == null || provider.getAppId().length() == 0){
            onAdLoadListener.onLoadAdFailed("StartApp native load fail. appId or developerId is empty", this);
        } else {
            // The appKey is passed before the appId. The final false is passed straight to the
            // SDK.
            StartAppSDK.init((Activity) context, provider.getAppKey(), provider.getAppId(), false);
            StartAppAd.disableSplash();
            StartAppAd.disableAutoInterstitial();
        }
	}

	@Override
	public void loadAd(final int count) {
        // A non-null field means an earlier request has not called back yet. A second call is
        // rejected instead of replacing the pending ad object.
        if (startAppNativeAd != null) {
            onAdLoadListener.onLoadAdFailed("StartApp is alreay instantiated", this);
        } else {

            WelviToContext aContext = nativeAdsManager.getWelviToContext();

            String age = aContext.getTargetingParam("age");
            String kw = aContext.getTargetingParam("keywords");
            String gender = aContext.getTargetingParam("gender");
            String lat = aContext.getTargetingParam("latitude");
            String lon = aContext.getTargetingParam("longitude");

            NativeAdPreferences adPreferences = new NativeAdPreferences();

            // Latitude and longitude are parsed as doubles, so a non-numeric value throws
            // NumberFormatException. Age is passed through as the raw string. Keywords come from
            // the "keywords" key, while the Smaato and Yandex providers read "interests".
            if(lat != null) {
                adPreferences.setLatitude(Double.parseDouble(lat));
            }
            if(lon != null) {
                adPreferences.setLongitude(Double.parseDouble(lon));
            }
            if(age != null) {
                adPreferences.setAge(age);
            }
            if(kw != null){
                adPreferences.setKeywords(kw);
            }
            // Gender is set only for an exact "male" or "female"; any other value leaves it unset.
            if(gender != null && gender.equals("male")){
                adPreferences.setGender(SDKAdPreferences.Gender.MALE);
            }
            else if(gender != null && gender.equals("female")){
                adPreferences.setGender(SDKAdPreferences.Gender.FEMALE);
            }

            // The field is assigned before loading starts, so the guard above is active while the
            // request is pending. onReceiveAd also reads the ads back from it.
            startAppNativeAd = new com.startapp.android.publish.ads.nativead.StartAppNativeAd(context);
            startAppNativeAd.loadAd(adPreferences, this);
        }
	}

    @Override
    public void onReceiveAd(Ad ad) {
        // The ads are taken from the stored StartApp object rather than the callback argument, and
        // only the first is used. An empty list is treated as a failure and reported with the ad's
        // error message.
        ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();
        if (ads.size() > 0) {
            final NativeAd nativeAd = new StartAppNativeAd(context, ads.get(0));
            adLoadSuccess(getAds(nativeAd));
        } else {
            String errorMessage = "StartApp: " + ad.getErrorMessage();
            onAdLoadListener.onLoadAdFailed(errorMessage, this);
        }
        // Clearing the field in both outcomes lets the next loadAd start a new request.
        startAppNativeAd = null;
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        String errorMessage = "StartApp: " + ad.getErrorMessage();
        onAdLoadListener.onLoadAdFailed(errorMessage, this);
        // Reset after a failure too, so that a failed request does not block later loads.
        startAppNativeAd = null;
    }
}
