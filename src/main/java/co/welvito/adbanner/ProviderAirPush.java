/*
 * Banner adapter for the com.titxjod.zlnoway295250 SDK. init sets its static AdConfig from the
 * provider settings and creates a Main on the Activity with this object as listener. It then
 * starts the banner, which loadNextAd restarts. Of the listener callbacks, onAdLoaded and onError
 * reach the base class; the others do nothing.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.titxjod.zlnoway295250.AdConfig;
import com.titxjod.zlnoway295250.AdListener;
import com.titxjod.zlnoway295250.Main;

public class ProviderAirPush extends BannerProviderBase implements AdListener {

    /**
     * Returns false when AdConfig cannot be loaded, so the check works without the SDK being
     * present.
     */
    static boolean isProviderInstalled() {
        try {
            Class.forName("com.titxjod.zlnoway295250.AdConfig");
            return true;
        } catch (final ClassNotFoundException e) {
            return false;
        }
    }

    ProviderAirPush(AdProviderDTO providerDTO) {
        super(providerDTO);
    }

    @Override
    void init(Context context) {

        AdConfig.setAppId(getProviderDTO().getAppIdInt());
        AdConfig.setApiKey(getProviderDTO().getAppKey());
        AdConfig.setCachingEnabled(false);
        AdConfig.setPlacementId(0);
        AdConfig.setTestMode(false);

        // The init context must be an Activity for this cast.
        main = new Main((Activity) context, this);
        main.start360BannerAd(this);

    }

    @Override
    void adToView() {
    }

    private Main main;
    private boolean isLoaded;

    @Override
    public void updateProviderSDK(ProviderUpdateAction updateAction, Activity activity) {
        // Pause and resume are accepted but do nothing; only DESTROY acts.
        if (main != null) {
            switch (updateAction) {
                case PAUSE:
                    break;
                case RESUME:
                    break;
                case DESTROY:
                    destroy();
                    break;
            }
        }
    }

    /**
     * Removes the banner from Main and drops Main, so loadNextAd needs init to run again
     * afterwards.
     */
    private void destroy() {

        if (main != null) {
            main.remove360BannerAd(this);
            main = null;
        }
    }


    @Override
    public void loadNextAd() {
        // Needs main to be set, which holds from init until a DESTROY.
        main.start360BannerAd(this);
    }

    @Override
    public void onError(final AdListener.ErrorType errorType, final String message) {

        // Only the message reaches failLoad, and a null message becomes the text "null".
        failLoad(String.valueOf(message));
    }


    @Override
    public void onAdLoading() {

    }

    @Override
    public void onAdCached(final AdConfig.AdType adType) {

    }

    @Override
    public void onAdLoaded() {

        isLoaded = true;

        loadSuccess();
    }

    @Override
    public void onAdExpanded() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {

    }
}
