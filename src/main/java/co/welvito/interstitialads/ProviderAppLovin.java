/*
 * Drives AppLovin interstitials through the shared provider lifecycle, with the provider itself as
 * the load, display and click listener. When init sees a new Activity, it checks the SDK key in
 * the manifest, initializes the SDK, copies the manager's targeting parameters into the SDK's
 * targeting data and creates the ad dialog. Every init call then reports loadSuccess or loadFail
 * from whether AppLovin has an ad ready to display. adReceived also rejects ads whose type does
 * not fit the manager's requested ad type. Display, hide and click callbacks become start, close
 * and click, and dismiss closes the dialog.
 */
package co.welvito.interstitialads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinSdk;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class ProviderAppLovin extends InterstitialProviderBase implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener {
    private AppLovinInterstitialAdDialog mInterstitialAd;
    /**
     * Held weakly; it is also the Activity against which ad readiness is checked in isAvailable.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    ProviderAppLovin(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    static boolean isProviderInstalled() {
        boolean isInstalled = false;
        try {
            Class.forName("com.applovin.sdk.AppLovinAd");
            isInstalled = true;
        } catch (ClassNotFoundException ignored) {

        }
        return isInstalled;
    }

    /**
     * Only logs: it reads applovin.sdk.key from the application meta-data and logs an error when
     * the key is absent. Every exception is caught and logged, so it never stops init. An app with
     * no meta-data has a null metaData, which lands in the NullPointerException branch. The catch
     * clauses run from narrowest to Exception, as Java requires.
     */
    public static void checkKey(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
            );
            String applovinSdkKey = ai.metaData.getString("applovin.sdk.key");

            if (applovinSdkKey == null) {
                Log.e("WelviToSDK", "Failed to load meta-data, NameNotFound: applovin.sdk.key");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.e("WelviToSDK", "Failed to load meta-data, NullPointer: " + e.getMessage());
        } catch (RuntimeException e) {
            Log.e("WelviToSDK", "Failed to load meta-data, NullPointer: " + e.getMessage());
        } catch (Exception e) {
            Log.e("WelviToSDK", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

    }

    @Override
    protected void init(Activity activity) {
        Activity cActivity = mActivity.get();
        // The SDK setup and the dialog creation below run only for a new or lost Activity, or when
        // no dialog exists yet.
        if (cActivity == null || !cActivity.equals(activity) || mInterstitialAd == null) {
            mActivity = new WeakReference<>(activity);
            checkKey(activity);
            // The SDK is initialized and fetched with the application context, while the dialog
            // further down is created from the stored Activity.
            AppLovinSdk.initializeSdk(activity.getApplicationContext());
            AppLovinSdk sdk = AppLovinSdk.getInstance(activity.getApplicationContext());
            WelviToContext aContext = interstitialAdsManager.getWelviToContext();
            String lat = aContext.getTargetingParam("latitude");
            String lon = aContext.getTargetingParam("longitude");
            String bd = aContext.getTargetingParam("birthday");
            String kw = aContext.getTargetingParam("keywords");
            String interests = aContext.getTargetingParam("interests");
            String gender = aContext.getTargetingParam("gender");
            Location location = TargetingParam.getLocation(lat, lon);
            if (location != null) {
                sdk.getTargetingData().setLocation(location);
            }
            // Keywords and interests are split on commas without trimming, e.g. "sports, music"
            // gives "sports" and " music".
            if (kw != null) {
                sdk.getTargetingData().setKeywords(kw.split(","));
            }
            if (interests != null) {
                sdk.getTargetingData().setInterests(interests.split(","));
            }
            if (bd != null) {
                // birthday is "dd.MM.yyyy"; the year is the last part
                String[] birthdayParts = bd.split("\\.");
                // Only a three-part value is used. For example, "05.11.1990" gives birth year
                // 1990, while "1990" leaves the year unset, and so does a non-numeric last part,
                // through the ignored NumberFormatException.
                if(birthdayParts.length==3) {
                    try {
                        sdk.getTargetingData().setBirthYear(Integer.parseInt(birthdayParts[2]));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            // Gender is passed as 'm' or 'f' only for exact "male" or "female"; any other value
            // leaves it unset.
            if (gender != null && gender.equals("male")) {
                sdk.getTargetingData().setGender('m');
            } else if (gender != null && gender.equals("female")) {
                sdk.getTargetingData().setGender('f');
            }

            // mActivity was just set to activity, so the dialog is bound to the Activity passed to
            // init.
            mInterstitialAd = AppLovinInterstitialAd.create(sdk, mActivity.get());
            mInterstitialAd.setAdLoadListener(this);
            mInterstitialAd.setAdDisplayListener(this);
            mInterstitialAd.setAdClickListener(this);

        }
        // This runs on every init call, even when setup was skipped, so each call reports a load
        // result at once from the SDK's ready state instead of waiting for adReceived.
        if (AppLovinInterstitialAd.isAdReadyToDisplay(activity)) {
            loadSuccess();
        } else {
            loadFail("Not ready");
        }
    }

    @Override
    public boolean isAvailable() {
        Activity cActivity = mActivity.get();
        // Also requires the stored Activity to still exist, because readiness is checked against
        // it.
        return super.isAvailable() && mInterstitialAd != null && cActivity != null && AppLovinInterstitialAd.isAdReadyToDisplay(cActivity);
    }

    @Override
    public void showAd() {
        // If the dialog is already showing, the call reports showFailed instead of showing it a
        // second time.
        if (mInterstitialAd != null && !mInterstitialAd.isShowing()) {
            mInterstitialAd.show();
        } else {
            showFailed();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // Only RESUME does anything, and only once the dialog exists; it reinitializes through the
        // base class with the resumed Activity.
        if (mInterstitialAd != null) {
            switch (action) {
                case RESUME:
                    initializeProviderSDK(activity);
                    break;
            }
        }
    }

    @Override
    public void dismiss() {
        if (mInterstitialAd != null) {
            mInterstitialAd.dismiss();
        }
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // Incentivized ads count as "video" and every other AppLovin type as "image", and the
        // result overwrites mAdType.
        mAdType = appLovinAd.getType().equals(AppLovinAdType.INCENTIVIZED) ? "video" : "image";
        String iAdType = interstitialAdsManager.getAdType();
        // A manager type of "interstitial" accepts either kind; any other manager type must equal
        // the derived one, e.g. a manager type of "video" with a non-incentivized ad fails with a
        // mismatch.
        if(!iAdType.equals("interstitial") && !iAdType.equals(mAdType)){
            loadFail("AD TYPE DOES NOT MATCH");
        }else {
            loadSuccess();
        }
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        loadFail(String.valueOf(errorCode));
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        start();
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        close();
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        click();
    }
}
