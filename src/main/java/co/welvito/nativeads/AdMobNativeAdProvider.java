/*
 * Loads a single AdMob native ad, accepting either a content or an app-install ad, and passes it
 * on wrapped in an AdMobNativeAd. loadAd builds an AdLoader with this object as the listener for
 * both formats. It applies birthday, gender and location targeting from the shared context and
 * starts the request. The loaded or failed callback then reports to the load listener and clears
 * adLoader so the next loadAd can run.
 */
package co.welvito.nativeads;

import android.content.Context;
import android.location.Location;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.TargetingParam;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Date;

public class AdMobNativeAdProvider extends NativeAdProvider implements NativeContentAd.OnContentAdLoadedListener, NativeAppInstallAd.OnAppInstallAdLoadedListener {

    /**
     * Non-null while a request is in flight and set back to null on success or failure. A loadAd
     * call while it is set is reported as a failure and starts no second request.
     */
    private AdLoader adLoader;

    private String placementId;

    /**
     * Reports whether the AdMob SDK is on the class path by looking up one of its classes; if the
     * class is absent it returns false instead of throwing.
     */
    static boolean isProviderInstalled() {
        boolean installed;
        try {
            Class.forName("com.google.android.gms.ads.InterstitialAd");
            installed = true;
        } catch (ClassNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public AdMobNativeAdProvider(Context context, Integer id, AdProviderDTO provider, NativeAdsManager nativeAdsManager, OnAdLoadListener onAdLoadListener) {
        super(context, id, provider, nativeAdsManager,onAdLoadListener);
        this.placementId = provider.getAppId();
    }

    @Override
    public void loadAd(int countAd) {
        // countAd is not used; each successful callback wraps one ad.
        if (placementId == null || placementId.length() == 0) {
            onAdLoadListener.onLoadAdFailed("AdMob native load fail. placementId is empty",this);
            return;
        }

        if (adLoader != null) {
            onAdLoadListener.onLoadAdFailed("AdMob was already instantiated",this);
        } else {
            AdLoader.Builder builder = new AdLoader.Builder(context, provider.getAppId());
            builder.forContentAd(this);
            builder.forAppInstallAd(this);
            adLoader = builder.withAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    String error = "AdMob: " + errorCode;
                    // Error code 3 is reported as "No Fill"; any other code becomes "AdMob: "
                    // followed by the number, e.g. "AdMob: 2".
                    if (errorCode == 3) {
                        error = "No Fill";
                    }

                    onAdLoadListener.onLoadAdFailed(error,AdMobNativeAdProvider.this);
                    adLoader = null;
                }
            }).build();

            WelviToContext aContext = nativeAdsManager.getWelviToContext();
            String bd = aContext.getTargetingParam("birthday");
            String gender = aContext.getTargetingParam("gender");
            String lat = aContext.getTargetingParam("latitude");
            String lon = aContext.getTargetingParam("longitude");

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            Date bdDate = TargetingParam.birthdayToDate(bd);
            if (bdDate != null) {
                adRequestBuilder.setBirthday(bdDate);
            }
            // Gender must equal "female" or "male" exactly; any other value, including "Male",
            // leaves gender unset.
            if (gender != null && gender.equals("female")) {
                adRequestBuilder.setGender(AdRequest.GENDER_FEMALE);
            }else if (gender != null && gender.equals("male")) {
                adRequestBuilder.setGender(AdRequest.GENDER_MALE);
            }
            Location location = TargetingParam.getLocation(lat, lon);
            if (location != null) {
                adRequestBuilder.setLocation(location);
            }

            adLoader.loadAd(adRequestBuilder.build());
        }
    }

    @Override
    public void onContentAdLoaded(NativeContentAd contentAd) {
        NativeAd ad = new AdMobNativeAd(context, contentAd);
        adLoadSuccess(getAds(ad));
        adLoader = null;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        NativeAd ad = new AdMobNativeAd(context, nativeAppInstallAd);
        adLoadSuccess(getAds(ad));
        adLoader = null;
    }
}
