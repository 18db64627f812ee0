/*
 * Loads StartApp banners by rebuilding the banner view for every request. init starts the SDK with
 * the banner's app key and id, turns off its splash and automatic interstitials, then loads. Each
 * loadNextAd reads the current targeting parameters into fresh AdPreferences, creates a new Banner
 * with them and replaces the container's contents with it. The banner's listener callbacks report
 * receipt, failure and clicks to the base class.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.init.WelviTo;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.common.model.AdPreferences;

public final class ProviderStartApp extends BannerProviderBase implements BannerListener {
    private Banner adView;

    static boolean isProviderInstalled() {
        try {
            Class.forName("com.startapp.android.publish.ads.banner.Banner");
            return true;
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    ProviderStartApp(AdProviderDTO providerDTO) {
        super(providerDTO);
    }

    @Override
    void init(Context context) {
        // There is no already-initialised check, so the SDK init and the splash and interstitial
        // settings run on every init call.
        AdProviderDTO.BannerSize bs = getBannerForView();
        StartAppSDK.init((Activity) context, bs.getAppKey(), bs.getAppId(), false);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();

        loadNextAd();
    }

    @Override
    public void loadNextAd() {
        WelviToContext aContext = WelviTo.getWelviToContextForBanner(mBac.manager);

        // Targeting is re-read on each load, so changes to the context's parameters apply to the
        // next banner.
        String age = aContext.getTargetingParam("age");
        String kw = aContext.getTargetingParam("keywords");
        String gender = aContext.getTargetingParam("gender");
        String lat = aContext.getTargetingParam("latitude");
        String lon = aContext.getTargetingParam("longitude");

        AdPreferences adPreferences = new AdPreferences();

        // Latitude and longitude are set independently and must parse as doubles; age is passed on
        // as a string without parsing.
        if (lat != null)
            adPreferences.setLatitude(Double.parseDouble(lat));

        if (lon != null)
            adPreferences.setLongitude(Double.parseDouble(lon));

        if (age != null)
            adPreferences.setAge(age);

        if (kw != null)
            adPreferences.setKeywords(kw);

        if (gender != null && gender.equals("male"))
            adPreferences.setGender(SDKAdPreferences.Gender.MALE);
        else if (gender != null && gender.equals("female"))
            adPreferences.setGender(SDKAdPreferences.Gender.FEMALE);

        // A new Banner replaces the previous one in the field, so pause and resume actions apply
        // only to the latest banner.
        adView = new Banner(mBac.getContext(), adPreferences);
        adView.setBannerListener(this);

        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Clearing the container before adding the new banner keeps exactly one banner view in it.
        mBac.removeAllViews();
        mBac.addView(adView, params);
        mBac.invalidate();
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (adView != null) {
            switch (action) {
                case PAUSE:
                    // Pausing hides the banner and resuming shows it again; no other action is
                    // handled.
                    adView.hideBanner();
                    break;
                case RESUME:
                    adView.showBanner();
                    break;
            }
        }
    }

    @Override
    void adToView() {
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mBac.addView(adView, params);
    }

    @Override
    public void onFailedToReceiveAd(View view) {
        failLoad("");
    }

    @Override
    public void onReceiveAd(View view) {
        loadSuccess();
    }

    @Override
    public void onClick(View view) {
        click();
    }
}
