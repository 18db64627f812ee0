/*
 * Loads Avocarrot native ads for the shared NativeAdProvider flow. isProviderInstalled lets
 * callers check that the SDK is on the classpath before building this provider. The constructor
 * creates an AvocarrotCustom from the provider's app id and app key. Each loadAd first pushes
 * WelviTo targeting values into AvocarrotUser, then sets a listener and starts the load, whose
 * outcome goes to adLoadSuccess or onLoadAdFailed.
 */
package co.welvito.nativeads;

import android.content.Context;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.Utilities;

import com.avocarrot.androidsdk.AdError;
import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.AvocarrotCustomListener;
import com.avocarrot.androidsdk.AvocarrotUser;
import com.avocarrot.androidsdk.CustomModel;

import java.util.List;

/**
 * Implementing Avocarrot Native Ad Provider
 */
public class AvocarrotNativeAdProvider extends NativeAdProvider {
    private final AvocarrotCustom mAvocarrotCustom;

    /**
     * Probes for an SDK class by name; ClassNotFoundException means the library is absent, and
     * false is returned.
     */
    static boolean isProviderInstalled() {
        boolean result = false;
        try {
            Class.forName("com.avocarrot.androidsdk.CustomModel");
            result = true;
        } catch (ClassNotFoundException ignored) {
        }

        return result;
    }

    public AvocarrotNativeAdProvider(Context context, Integer providerId, AdProviderDTO provider, NativeAdsManager nativeAdsManager, OnAdLoadListener onAdLoadListener) {
        super(context, providerId, provider, nativeAdsManager, onAdLoadListener);

        // The app id is passed as the API key and the app key as the placement.
        String apiKey    = provider.getAppId();
        String placement = provider.getAppKey();
        mAvocarrotCustom = new AvocarrotCustom(context, apiKey, placement);
    }

    @Override
    public void loadAd(int numRequest) {
        setTargetingParams();
        // The listener is set before mAvocarrotCustom.loadAd so that the load's callbacks have a
        // receiver.
        mAvocarrotCustom.setListener(new AvocarrotCustomListener() {
            @Override
            public void onAdLoaded(List<CustomModel> ads) {
                super.onAdLoaded(ads);

                // A null or empty list counts as no fill; otherwise only the first model is
                // wrapped, so a response of three ads still produces a single AvocarrotNativeAd.
                if (ads == null || ads.size() <= 0) {
                    onAdLoadListener.onLoadAdFailed("No fill", AvocarrotNativeAdProvider.this);
                } else {
                    NativeAd nativeAd = new AvocarrotNativeAd(AvocarrotNativeAdProvider.this.context, ads.get(0));
                    adLoadSuccess(getAds(nativeAd));
                }
            }

            @Override
            public void onAdError(AdError error) {
                super.onAdError(error);
                onAdLoadListener.onLoadAdFailed(error.toString(), AvocarrotNativeAdProvider.this);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        mAvocarrotCustom.loadAd();
    }

    private void setTargetingParams() {
        /*
         * Passes WelviTo targeting params to Avocarrot:
         * "age" -> AvocarrotUser.setAge,
         * "gender" -> AvocarrotUser.setGender,
         * "birthday" (day.month.year) -> AvocarrotUser.setYearOfBirth.
         */

        WelviToContext aContext = nativeAdsManager.getWelviToContext();

        String age = aContext.getTargetingParam("age");
        String gender = aContext.getTargetingParam("gender");
        String birthday = aContext.getTargetingParam("birthday");

        // Age is sent only when Utilities.tryParseInt accepts the string, which guards the
        // Integer.parseInt call.
        if ( age != null && Utilities.tryParseInt(age) ) {
            AvocarrotUser.setAge(Integer.parseInt(age));
        }

        // Any non-empty value other than "male" or "female", such as "unknown", is sent as OTHER;
        // the match is case-sensitive, so "Male" also becomes OTHER.
        if ( gender != null && gender.length() != 0 ) {
            switch ( gender ) {
                case "male":
                    AvocarrotUser.setGender(AvocarrotUser.Gender.MALE);
                    break;

                case "female":
                    AvocarrotUser.setGender(AvocarrotUser.Gender.FEMALE);
                    break;

                default:
                    AvocarrotUser.setGender(AvocarrotUser.Gender.OTHER);
                    break;
            }
        }

        if ( birthday != null && birthday.length() != 0 ) {
            // Only the year part is used: "15.06.1990" splits into three parts and sets 1990,
            // while "1990-06-15" gives one part and sets nothing.
            String [] arr = birthday.split("\\.");
            if (arr.length == 3 && Utilities.tryParseInt(arr[2])) {
                AvocarrotUser.setYearOfBirth(Integer.parseInt(arr[2]));
            }
        }
    }
}
