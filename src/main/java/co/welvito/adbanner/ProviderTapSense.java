/*
 * Connects a TapSense ad view to the shared banner provider flow. init builds the view once with
 * the banner's app id as ad unit, the auto-refresh flag and a keyword map of birthday, location
 * and gender. It then loads only on first setup or when auto-refresh is off. Load results are
 * forwarded to the base class as success or as failure with the error code text, expand and
 * collapse are only logged, and DESTROY releases the view.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;
import co.welvito.init.WelviTo;
import co.welvito.logger.AdsATALog;

import com.tapsense.android.publisher.TSErrorCode;
import com.tapsense.android.publisher.TSKeywordMap;
import com.tapsense.android.publisher.TapSenseAdView;
import com.tapsense.android.publisher.TapSenseAdViewListener;

import java.util.Date;

public class ProviderTapSense extends BannerProviderBase implements TapSenseAdViewListener {
    private TapSenseAdView adView;

    static boolean isProviderInstalled() {
        try {
            // Installation is detected by looking up a TapSense class by name; a missing class
            // means the library is not present.
            Class.forName("com.tapsense.android.publisher.TapSenseAds");
            return true;
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    ProviderTapSense(AdProviderDTO providerDTO) {
        super(providerDTO);
    }

    @Override
    void init(Context context) {
        if (adView == null) {
            AdProviderDTO.BannerSize bs = getBannerForView();

            adView = new TapSenseAdView(context);
            adView.setAdUnitId(bs.getAppId());
            adView.setAdViewListener(this);
            adView.setAutoRefresh(autoRefresh);

            WelviToContext aContext = WelviTo.getWelviToContextForBanner(mBac.manager);

            String bd = aContext.getTargetingParam("birthday");
            String gender = aContext.getTargetingParam("gender");
            String lat = aContext.getTargetingParam("latitude");
            String lon = aContext.getTargetingParam("longitude");

            // Each targeting value is added to the builder only when present, so a map is still
            // built and set when no parameters exist.
            TSKeywordMap.Builder keywordMapBuilder = new TSKeywordMap.Builder();

            // The helpers may yield null, and the matching field is then left out of the map.
            Date bdDate = TargetingParam.birthdayToDate(bd);
            if (bdDate != null)
                keywordMapBuilder.setBirthday(bdDate);

            Location location = TargetingParam.getLocation(lat, lon);
            if (location != null)
                keywordMapBuilder.setLocation(location);

            if (gender != null && gender.equals("male"))
                keywordMapBuilder.setGender(TSKeywordMap.Gender.MALE);
            else if (gender != null && gender.equals("female"))
                keywordMapBuilder.setGender(TSKeywordMap.Gender.FEMALE);

            adView.setKeywordMap(keywordMapBuilder.build());
        }

        // A manual load is issued on the first setup (initializationState 0) or whenever
        // auto-refresh is off; otherwise the view refreshes itself.
        if (initializationState == 0 || !autoRefresh)
            loadNextAd();
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (adView != null) {
            switch (action) {
                case DESTROY:
                    destroy();
                    break;
            }
        }
    }

    private void destroy() {
        if (adView != null) {
            adView.destroy();
            // Clearing the field lets a later init create a new view.
            adView = null;
        }
    }

    @Override
    public void loadNextAd() {
        adView.loadAd();
    }

    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        super.setAutoRefresh(autoRefresh);
        // The new flag is stored in the base class and, once the view exists, passed to it as
        // well.
        if (adView != null)
            adView.setAutoRefresh(autoRefresh);
    }

    @Override
    void adToView() {
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mBac.addView(adView, params);
    }

    @Override
    public void onAdViewLoaded(TapSenseAdView tapSenseAdView) {
        loadSuccess();
    }

    @Override
    public void onAdViewFailedToLoad(TapSenseAdView tapSenseAdView, TSErrorCode tsErrorCode) {
        failLoad(tsErrorCode.toString());
    }

    @Override
    public void onAdViewExpanded(TapSenseAdView tapSenseAdView) {
        AdsATALog.i("#PROVIDER =TAPSENSE=(Banner) AD EXPANDED");
    }

    @Override
    public void onAdViewCollapsed(TapSenseAdView tapSenseAdView) {
        AdsATALog.i("#PROVIDER =TAPSENSE=(Banner) AD COLLAPSED");
    }
}
