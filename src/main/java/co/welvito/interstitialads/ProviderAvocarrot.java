/*
 * Wraps the Avocarrot interstitial SDK as an interstitial provider and forwards its listener
 * callbacks to the base class's load, start, click and close reports. init builds the SDK object
 * for the current activity and requests an ad when none is available. showAd pushes age, gender
 * and birth year from the targeting context into the SDK just before display.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.Utilities;

import com.avocarrot.androidsdk.AdError;
import com.avocarrot.androidsdk.AvocarrotInterstitial;
import com.avocarrot.androidsdk.AvocarrotInterstitialListener;
import com.avocarrot.androidsdk.AvocarrotUser;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ProviderAvocarrot extends InterstitialProviderBase {
    private AvocarrotInterstitial mAvocarrotInterstitial;
    /**
     * Weak so that a finished activity is not kept alive; once it is collected, get returns null
     * and the next init rebuilds the interstitial.
     */
    protected WeakReference<Activity> mActivity = new WeakReference<>(null);
    /**
     * Each callback runs the SDK's default first, then reports to the enclosing provider; an error
     * becomes a load failure carrying the error's text.
     */
    private AvocarrotInterstitialListener mAvocarrotInterstitialListener = new AvocarrotInterstitialListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            ProviderAvocarrot.this.loadSuccess();
        }

        @Override
        public void onAdError(AdError error) {
            super.onAdError(error);
            ProviderAvocarrot.this.loadFail(error.toString());
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            ProviderAvocarrot.this.click();
        }

        @Override
        public void onAdDisplayed() {
            super.onAdDisplayed();
            ProviderAvocarrot.this.start();
        }

        @Override
        public void onAdDismissed() {
            super.onAdDismissed();
            ProviderAvocarrot.this.close();
        }
    };

    public ProviderAvocarrot(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    /**
     * Probes for the SDK class by name so the provider can be skipped when the library is absent;
     * the caught exception leaves the result false.
     */
    protected static boolean isProviderInstalled() {
        boolean installed = false;
        try {
            Class.forName("com.avocarrot.androidsdk.AvocarrotInterstitial");
            installed = true;
        } catch (ClassNotFoundException e) {

        }
        return installed;
    }

    @Override
    protected void init(Activity activity) {
        Activity cActivity = mActivity.get();
        // Rebuilds when the stored activity was collected, is a different one, or no interstitial
        // exists yet; the app id is passed as API key and the app key as placement.
        if (cActivity == null || !cActivity.equals(activity) || mAvocarrotInterstitial == null) {
            mActivity = new WeakReference<>(activity);
            String apiKey = getProvider().getAppId();
            String placement = getProvider().getAppKey();
            mAvocarrotInterstitial = new AvocarrotInterstitial(activity, apiKey, placement);
            mAvocarrotInterstitial.setListener(mAvocarrotInterstitialListener);
        }
        // Runs even without a rebuild, so a repeated init requests an ad whenever isAvailable is
        // false.
        if (!isAvailable()) {
            mAvocarrotInterstitial.loadAd();

        }
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && mAvocarrotInterstitial.isReady();
    }

    @Override
    public void showAd() {
        if (mAvocarrotInterstitial == null) {
            showFailed();
        } else {
            setTargetingParams();
            mAvocarrotInterstitial.showAd();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {

    }

    private void setTargetingParams() {
        WelviToContext aContext = interstitialAdsManager.getWelviToContext();
        String age = aContext.getTargetingParam("age");
        String gender = aContext.getTargetingParam("gender");
        String birthday = aContext.getTargetingParam("birthday");
        if (age != null && Utilities.tryParseInt(age)) {
            AvocarrotUser.setAge(Integer.parseInt(age));
        }
        // The switch is case-sensitive: any non-empty value other than "male" or "female", such as
        // "Male", becomes OTHER.
        if (gender != null && gender.length() != 0) {
            switch (gender) {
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
        if (birthday != null && birthday.length() != 0) {
            // birthday is expected as dd.MM.yyyy
            String[] arr = birthday.split("\\.");
            if (arr.length == 3 && Utilities.tryParseInt(arr[2])) {
                AvocarrotUser.setYearOfBirth(Integer.parseInt(arr[2]));
            }
        }
    }
}
