/*
 * Loads one Smaato plain native ad per request, using the provider's appId as the publisher id and
 * its appKey as the adspace id. Targeting values from the WelviToContext are copied into Smaato
 * user settings. Results come back on this object through the NativeAdListener callbacks. A
 * response is wrapped in SmaatoNativeAd and passed through getAds to adLoadSuccess, and an error
 * goes to onLoadAdFailed. Both callbacks clear the nativeAd reference. isProviderInstalled reports
 * whether the Smaato class is on the classpath.
 */
package co.welvito.nativeads;

import android.content.Context;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;

import com.smaato.soma.ErrorCode;
import com.smaato.soma.internal.nativead.BannerNativeAd;
import com.smaato.soma.internal.requests.settings.UserSettings;

public final class SmaatoNativeAdProvider extends NativeAdProvider implements com.smaato.soma.nativead.NativeAd.NativeAdListener {

    private String publisherId;
    private String spaceId;

    private com.smaato.soma.nativead.NativeAd nativeAd;

	/**
	 * Returns true only when Class.forName finds the class; a missing class is caught and yields
	 * false.
	 */
	static boolean isProviderInstalled() {
		boolean installed = false;
      	try {
      		Class.forName("com.smaato.soma.nativead.NativeAd");
            installed = true;
        }
      	catch (final ClassNotFoundException e) {}
        return installed;
	}
    
	protected SmaatoNativeAdProvider(Context context, Integer providerId, AdProviderDTO provider, NativeAdsManager nativeAdsManager, OnAdLoadListener onAdLoadListener) {
		super(context, providerId, provider, nativeAdsManager, onAdLoadListener);

        publisherId = provider.getAppId();
        spaceId = provider.getAppKey();
	}
	
	@Override
	public void loadAd(final int count) {
       	// Both ids must be non-empty, or the failure is reported at once without touching the SDK.
       	// They must also be decimal numbers, since Long.parseLong below throws
       	// NumberFormatException on values such as "abc".
       	if(publisherId != null && publisherId.length() != 0 && spaceId != null && spaceId.length() != 0){
       		
       		nativeAd = new com.smaato.soma.nativead.NativeAd(context);
    
       		nativeAd.getAdSettings().setPublisherId(Long.parseLong(publisherId));
       		nativeAd.getAdSettings().setAdspaceId(Long.parseLong(spaceId));

            WelviToContext aContext = nativeAdsManager.getWelviToContext();

            String age = aContext.getTargetingParam("age");
            String interests = aContext.getTargetingParam("interests");
            String gender = aContext.getTargetingParam("gender");
            String lat = aContext.getTargetingParam("latitude");
            String lon = aContext.getTargetingParam("longitude");

            // Age, latitude and longitude are parsed, so a non-numeric value throws here instead
            // of being skipped.
            if(age != null) {
                nativeAd.getUserSettings().setAge(Integer.parseInt(age));
            }
            if(lat != null) {
                nativeAd.getUserSettings().setLatitude(Double.parseDouble(lat));
            }
            if(lon != null) {
                nativeAd.getUserSettings().setLongitude(Double.parseDouble(lon));
            }

            // The match is exact and case-sensitive: "Male" or any other value leaves the gender
            // unset.
            if(gender != null && gender.equals("male")){
                nativeAd.getUserSettings().setUserGender(UserSettings.Gender.MALE);
            } else if(gender != null && gender.equals("female")){
                nativeAd.getUserSettings().setUserGender(UserSettings.Gender.FEMALE);
            }

            if(interests != null) {
                nativeAd.getUserSettings().setSearchQuery(interests);
            }
       		// Passing this as the listener routes the result to onAdResponse or onError below.
       		nativeAd.asyncLoadPlainNativeAd(true, true, true, true, this);
       	} else {
       		onAdLoadListener.onLoadAdFailed("Smaato native load fail. PUBLISHER_ID or SPACE_ID is empty", this);
       	}
	}

	@Override
	public void onAdResponse(final BannerNativeAd ad) {
		// A single SmaatoNativeAd is built per response and expanded through getAds.
		final NativeAd nativeAd = new SmaatoNativeAd(context, ad);
       	adLoadSuccess(getAds(nativeAd));
		this.nativeAd = null;
	}

	@Override
	public void onError(final ErrorCode errorCode, String errorMsg) {
		String errMsg = "Smaato: " + errorMsg;
		// An empty-inventory error is reported as "No Fill" in place of Smaato's text. Any other
		// code keeps its message with a "Smaato: " prefix.
		if (errorCode == ErrorCode.NO_AD_AVAILABLE) {
			errMsg = "No Fill";
		}
		onAdLoadListener.onLoadAdFailed(errMsg, this);
		this.nativeAd = null;
	}

    @Override
    public boolean isRTB() {
        return true;
    }
}
