/*
 * Drives a Smaato BannerView for the shared banner provider flow. init builds and configures the
 * view once, with publisher and adspace ids, user targeting and both listeners. It then loads
 * explicitly only when needed and leaves later fetches to the view's auto-reload. onReceiveAd
 * turns each received banner status into a success or failure report, onWillLeaveActivity counts
 * as a click, and DESTROY turns auto-reload off before destroying the view.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.init.WelviTo;

import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.AlertBannerStateListener;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.exception.AdReceiveFailed;
import com.smaato.soma.internal.requests.settings.UserSettings;

public final class ProviderSmaato extends BannerProviderBase implements AlertBannerStateListener, AdListenerInterface {
    private BannerView adView;
    /**
     * While false, the real ids from the banner size are used; when true, both ids are sent as 0.
     */
    private boolean demoMode = false;

    ProviderSmaato(AdProviderDTO providerDTO) {
        super(providerDTO);
    }

    static boolean isProviderInstalled() {
        try {
            Class.forName("com.smaato.soma.BannerView");
            return true;
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    @Override
    void init(Context context) {
        if (adView == null) {
            AdProviderDTO.BannerSize bs = getBannerForView();

            adView = new BannerView(context);
            adView.getAdSettings().setAdType(AdType.ALL);
            adView.getAdSettings().setAdDimension(AdDimension.DEFAULT);

            // Both ids must be numeric strings, since Integer.parseInt throws
            // NumberFormatException otherwise.
            adView.getAdSettings().setPublisherId(demoMode ? 0 : Integer.parseInt(bs.getAppId()));
            adView.getAdSettings().setAdspaceId(demoMode ? 0 : Integer.parseInt(bs.getAppKey()));

            WelviToContext aContext = WelviTo.getWelviToContextForBanner(mBac.manager);

            String age = aContext.getTargetingParam("age");
            String interests = aContext.getTargetingParam("interests");
            String gender = aContext.getTargetingParam("gender");
            String lat = aContext.getTargetingParam("latitude");
            String lon = aContext.getTargetingParam("longitude");

            if (age != null)
                adView.getUserSettings().setAge(Integer.parseInt(age));
            // Latitude and longitude are set independently, so a lone value is still passed on;
            // each must parse as a double, e.g. "52.5".
            if (lat != null)
                adView.getUserSettings().setLatitude(Double.parseDouble(lat));
            if (lon != null)
                adView.getUserSettings().setLongitude(Double.parseDouble(lon));

            if (gender != null && gender.equals("male"))
                adView.getUserSettings().setUserGender(UserSettings.Gender.MALE);
            else if (gender != null && gender.equals("female"))
                adView.getUserSettings().setUserGender(UserSettings.Gender.FEMALE);

            // The interests parameter is passed as the search query.
            if (interests != null)
                adView.getUserSettings().setSearchQuery(interests);

            adView.addAdListener(this);
            adView.setAlertBannerStateListener(this);
            adView.setAutoReloadEnabled(autoRefresh);
        }

        // An explicit load happens when initializationState is 0 or auto-refresh is off; otherwise
        // the view's auto-reload, set just above, is left to fetch banners.
        if (initializationState == 0 || !autoRefresh)
            loadNextAd();
    }

    @Override
    public void loadNextAd() {
        adView.asyncLoadNewBanner();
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
            // Auto-reload is switched off before destroy, and the field is cleared so init can
            // later build a new view.
            adView.setAutoReloadEnabled(false);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        super.setAutoRefresh(autoRefresh);
        if (adView != null)
            adView.setAutoReloadEnabled(autoRefresh);
    }

    @Override
    void adToView() {
        // The 50 dp height is converted to pixels and truncated: density 1.5 gives 75 px and 2.625
        // gives 131 px.
        float density = mBac.getContext().getResources().getDisplayMetrics().density;

        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * density));

        mBac.addView(adView, params);
    }

    @Override
    public void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface receivedBanner) throws AdReceiveFailed {
        // Statuses other than SUCCESS and ERROR are ignored, so they report neither outcome.
        switch (receivedBanner.getStatus()) {
            case SUCCESS:
                loadSuccess();
                break;
            case ERROR:
                failLoad(receivedBanner.getErrorMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void onWillShowBanner() {

    }

    @Override
    public void onWillCancelAlert() {

    }

    @Override
    public void onWillLeaveActivity() {
        click();
    }
}
