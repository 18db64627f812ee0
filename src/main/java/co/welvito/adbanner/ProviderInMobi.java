package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;
import co.welvito.common.Utilities;
import co.welvito.init.WelviTo;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

/**
 * Banner provider for the InMobi network.
 * <p/>
 * It manages an InMobiBanner object and is used to load banner ads.
 */

public final class ProviderInMobi extends BannerProviderBase implements InMobiBanner.BannerAdListener {
    /**
     * Created once by init and reused; init skips setup while this is non-null, so each later init
     * call only reloads.
     */
    private InMobiBanner adView;

    /**
     * Probes for the InMobi banner class by name so this provider can be offered only when the
     * InMobi library is on the classpath.
     */
    static boolean isProviderInstalled() {
        try {
            Class.forName("com.inmobi.ads.InMobiBanner");
            return true;
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    ProviderInMobi(AdProviderDTO providerDTO) {
        super(providerDTO);
    }

    @Override
    void init(Context context) {
        if (adView == null) {
            AdProviderDTO.BannerSize bs = getBannerForView();
            // The SDK is initialised before the banner is constructed, because the banner needs an
            // initialised SDK.
            InMobiSdk.init(context, bs.getAppId());
            // The context must be an Activity or this cast throws ClassCastException; the app key
            // must be a decimal long or parseLong throws NumberFormatException.
            adView = new InMobiBanner((Activity) context, Long.parseLong(bs.getAppKey()));

            WelviToContext aContext = WelviTo.getWelviToContextForBanner(mBac.manager);

            String kw = aContext.getTargetingParam("keywords");

            if (kw != null)
                adView.setKeywords(kw);

            String lat = aContext.getTargetingParam("latitude");
            String lon = aContext.getTargetingParam("longitude");

            // Location is set only when both coordinates are present; one alone is ignored.
            if (lat != null && lon != null)
                InMobiSdk.setLocation(TargetingParam.getLocation(lat, lon));

            String gender = aContext.getTargetingParam("gender");
            // Only "male" and "female" set the gender; other values leave it unset.
            if (gender != null)
                if (gender.equals("male")) {
                    InMobiSdk.setGender(InMobiSdk.Gender.MALE);
                } else if (gender.equals("female")) {
                    InMobiSdk.setGender(InMobiSdk.Gender.FEMALE);
                }

            // Set InMobi banner properties
            RelativeLayout.LayoutParams params = newLayoutParams();

            adView.setLayoutParams(params);
            adView.setListener(this);
            // Takes the auto-refresh flag current at init time; later changes go through
            // setAutoRefresh.
            adView.setEnableAutoRefresh(autoRefresh);
        }

        // Runs on every init call, including repeat calls where the view already exists.
        loadNextAd();
    }

    /**
     * Sizes the banner at 320x50 dp on phones and 468x60 dp on tablets, converted to pixels.
     */
    private RelativeLayout.LayoutParams newLayoutParams() {
        boolean isTablet = Utilities.isTablet(mBac.getContext());
        int width = isTablet ? 468 : 320;
        int height = isTablet ? 60 : 50;

        DisplayMetrics metrics = mBac.getContext().getResources().getDisplayMetrics();

        // Rounds to the nearest pixel: at density 2.625, 320 dp gives 840.5 and becomes 840, and
        // 50 dp gives 131.75 and becomes 131.
        width = (int) (width * metrics.density + 0.5f);
        height = (int) (height * metrics.density + 0.5f);

        return new RelativeLayout.LayoutParams(width, height);
    }

    @Override
    public void loadNextAd() {
        // Attaches the view before requesting an ad, so each load adds the same view again;
        // requires init to have created adView.
        mBac.addView(adView, adView.getLayoutParams());
        adView.load();
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
    }

    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        // The base keeps the flag for a future init; the live view is updated only if it already
        // exists.
        super.setAutoRefresh(autoRefresh);
        if (adView != null) {
            adView.setEnableAutoRefresh(autoRefresh);
        }
    }

    @Override
    void adToView() {
        mBac.addView(adView, adView.getLayoutParams());
    }

    /**
     * Triggered when the banner ad is loaded successfully
     *
     * @param inMobiBanner The banner view object which sent this callback.
     *                     This is the InMobi banner ad view for which the ad was loaded.
     */
    @Override
    public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
        loadSuccess();
    }

    /**
     * Triggered when the banner ad fails to load
     *
     * @param inMobiBanner             The banner view object which sent this callback.
     *                                 This is the InMobi banner ad view for which the ad load failed.
     * @param inMobiAdRequestStatus The error code describing the reason for the failure
     */
    @Override
    public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // Load failures are reported with the SDK status message as the reason.
        failLoad(inMobiAdRequestStatus.getMessage());
    }

    /**
     * Triggered when the banner ad is loaded and displayed successfully
     *
     * @param inMobiBanner The banner view object which sent this callback.
     *                     This is the InMobi banner ad view for which the ad loaded is displayed.
     */
    @Override
    public void onAdDisplayed(InMobiBanner inMobiBanner) {
    }

    /**
     * Method to receive callback on dismissing fullscreen.
     */
    @Override
    public void onAdDismissed(InMobiBanner inMobiBanner) {
    }

    /**
     * Triggered when the ad user interacts with the ad
     *
     * @param inMobiBanner The banner view object which sent this callback.
     *                     This is the InMobi banner ad view for which the ad user interacted.
     * @param map          This map object contains any yet to be defined key value pairs by the user.
     */
    @Override
    public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
        // Any interaction with the ad is counted as a click.
        click();
    }

    /**
     * Method to receive callback on leaving the application.
     */
    @Override
    public void onUserLeftApplication(InMobiBanner inMobiBanner) {
    }

    /**
     * Triggered when the ad user seems to have completed a rewarded action
     *
     * @param inMobiBanner The banner view object which sent this callback.
     *                     This is the InMobi banner ad view for which the ad user completed a rewarded action
     * @param map          This map object contains any yet to be defined key value pairs by the user.
     */
    @Override
    public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
    }
}
