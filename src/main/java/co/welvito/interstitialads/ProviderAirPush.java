/*
 * Connects the SDK built around Main and AdConfig to the shared interstitial lifecycle, with the
 * provider itself acting as the SDK listener. init writes the provider's settings into AdConfig
 * and creates a Main bound to the activity. onAdLoaded marks the provider loaded and reports
 * success. showAd picks the SDK ad format from mAdType. Errors become load failures, and
 * expansions and clicks are both reported as clicks.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.titxjod.zlnoway295250.AdConfig;
import com.titxjod.zlnoway295250.AdListener;
import com.titxjod.zlnoway295250.Main;

import java.util.Map;

public class ProviderAirPush extends InterstitialProviderBase implements AdListener {

    private Main main;
    /**
     * Set true by onAdLoaded and never reset in this class, so after the first load availability
     * depends only on main and the base check.
     */
    private boolean isLoaded;

    static boolean isProviderInstalled() {
        boolean isInstalled = false;
        try {
            Class.forName("com.titxjod.zlnoway295250.AdConfig");
            isInstalled = true;
        } catch (ClassNotFoundException ignored) {

        }
        return isInstalled;
    }

    ProviderAirPush(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && main != null && isLoaded;
    }

    @Override
    protected void init(Activity activity) {
        AdConfig.setAppId(getProvider().getAppIdInt());
        AdConfig.setApiKey(getProvider().getAppKey());
        // These settings go through static AdConfig methods, so they are not tied to this
        // instance; placement id 0 and test mode off are fixed here.
        AdConfig.setCachingEnabled(false);

        AdConfig.setPlacementId(0);
        AdConfig.setTestMode(false);
        main = new Main(activity, this);
    }

    @Override
    public void showAd() {
        // "video" maps to video, "image" maps to smartwall, and any other type maps to
        // interstitial; main is assigned only in init.
        switch (mAdType) {
            case "video":
                main.startInterstitialAd(AdConfig.AdType.video, this);
                break;
            case "image":
                main.startInterstitialAd(AdConfig.AdType.smartwall, this);
                break;
            default:
                main.startInterstitialAd(AdConfig.AdType.interstitial, this);
                break;
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
    }

    @Override
    public void onError(ErrorType errorType, String message) {
        // String.valueOf turns a null message into the text "null" rather than throwing.
        loadFail(String.valueOf(message));
    }

    @Override
    public void onAdLoading() {
    }

    @Override
    public void onAdLoaded() {
        isLoaded = true;
        loadSuccess();
    }

    @Override
    public void onAdExpanded() {
        click();
    }

    @Override
    public void onAdClicked() {
        click();
    }

    @Override
    public void onAdClosed() {
        close();
    }

    @Override
    public void onAdCached(AdConfig.AdType adType) {
    }
}
