/*
 * Adapts the AdColony SDK to the shared interstitial provider lifecycle. init configures AdColony
 * with zone ids taken from the "video", "interstitial" and "reward" entries of the provider map,
 * then requests an interstitial for this provider's own key. The listener stores the filled ad and
 * reports load success or failure to the base class. isAvailable and showAd both read that stored
 * ad, and showAd clears it after showing, so a loaded ad can be shown once before another fill is
 * needed. Opened and closed events become start and close.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.logger.AdsATALog;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProviderAdColony extends InterstitialProviderBase {

    /**
     * Set only by onRequestFilled and cleared by showAd; null means there is nothing to show.
     */
    protected AdColonyInterstitial ad = null;
    protected AdColonyInterstitialListener listener =
            new AdColonyInterstitialListener() {
                @Override
                public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                    ad = adColonyInterstitial;
                    loadSuccess();
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    loadFail("onRequestNotFilled");
                }

                @Override
                public void onOpened(AdColonyInterstitial ad) {
                    start();
                }

                @Override
                public void onClosed(AdColonyInterstitial ad) {
                    close();
                }

                @Override
                public void onIAPEvent(AdColonyInterstitial ad, String productId, int engagementType) {
                }

                @Override
                public void onExpiring(AdColonyInterstitial ad) {
                }
            };

    protected ProviderAdColony(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    protected static boolean isProviderInstalled() {
        boolean isInstalled = false;
        try {
            Class.forName("com.adcolony.sdk.AdColonyInterstitial");
            isInstalled = true;
        } catch (ClassNotFoundException ignored) {

        }
        return isInstalled;
    }

    @Override
    protected void init(Activity activity) {
        // Zones are added in the fixed order video, interstitial, reward, and absent entries are
        // skipped; with none present, AdColony is configured with an empty zone array.
        List<String> zones = new ArrayList<>();
        AdProviderDTO pDTO = provider.get("video");
        if (pDTO != null) {
            zones.add(pDTO.getAppKey());
        }
        pDTO = provider.get("interstitial");
        if (pDTO != null) {
            zones.add(pDTO.getAppKey());
        }
        pDTO = provider.get("reward");
        if (pDTO != null) {
            zones.add(pDTO.getAppKey());
        }

        // configure runs before requestInterstitial on every init call, and the requested zone is
        // the key of this provider's own entry.
        AdColony.configure(activity, getProvider().getAppId(), zones.toArray(new String[0]));
        String zone = getProvider().getAppKey();
        AdColony.requestInterstitial(zone, listener);
    }

    @Override
    public boolean isAvailable() {
        // An ad that has expired counts as unavailable even while this class still holds it.
        return super.isAvailable() && (ad != null) && !ad.isExpired();
    }

    @Override
    public void showAd() {
        if (ad != null) {
            ad.show();
            // Clearing the reference after show means a second showAd without a new fill goes to
            // showFailed instead of showing the same ad again.
            ad = null;
        } else {
            AdsATALog.i("#PROVIDER =ADCOLONY=(VideoInterstitial) AD UNAVAILABLE.");
            showFailed();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
    }
}
