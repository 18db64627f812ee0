/*
 * Shared base for banner network adapters. initializeProviderSDK stores the container and runs the
 * subclass init on the UI thread. The subclass SDK callbacks then call loadSuccess, failLoad or
 * click, which update initializationState and report to the container's manager and listeners.
 * Subclasses supply init to start their SDK and adToView to put the loaded ad into the container.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;

import co.welvito.common.AdProviderDTO;
import co.welvito.logger.AdsATALog;

public abstract class BannerProviderBase implements BannerProvider {

    protected AdProviderDTO providerDTO;
    protected BannerAdContainer mBac;
    /**
     * Moves from 0 to 1 after init returns, to 2 when init throws or a load fails, and to 3 when
     * an ad loads.
     */
    protected int initializationState = 0;
    protected boolean autoRefresh = true;


    BannerProviderBase(AdProviderDTO providerDTO) {
        this.providerDTO = providerDTO;
    }

    @Override
    public AdProviderDTO getProviderDTO() {
        return providerDTO;
    }

    abstract void init(Context context);

    abstract void adToView();

    /**
     * Layout params are in pixels and are divided by screen density to get dp. For example, 960 px
     * at density 3.0 gives 320. Non-positive values such as MATCH_PARENT or WRAP_CONTENT pass
     * through unchanged. Without a container or layout params the entry for 320x50 is requested.
     */
    protected AdProviderDTO.BannerSize getBannerForView() {
        AdProviderDTO.BannerSize bannerForSize;
        if (mBac != null && mBac.getLayoutParams() != null) {
            int bacWidth = mBac.getLayoutParams().width;
            int bacHeight = mBac.getLayoutParams().height;

            float density = mBac.getContext().getResources().getDisplayMetrics().density;

            if (bacWidth > 0) {
                bacWidth = (int) (bacWidth / density);
            }
            if (bacHeight > 0) {
                bacHeight = (int) (bacHeight / density);
            }

            bannerForSize = getProviderDTO().getBannerForSize(bacWidth, bacHeight);
        } else {
            bannerForSize = getProviderDTO().getBannerForSize(320, 50);
        }

        return bannerForSize;

    }

    @Override
    public void initializeProviderSDK(final Context context, BannerAdContainer bac) {

        // Stored before posting because the runnable and every subclass read mBac. The cast needs
        // the container's context to be an Activity.
        this.mBac = bac;
        ((Activity) mBac.getContext()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    BannerProviderBase.this.init(context);

                    // Only 0 becomes 1, so a 2 or 3 already set by failLoad or loadSuccess during
                    // init is kept.
                    if (initializationState == 0) {
                        initializationState = 1;
                    }

                    AdsATALog.i(String.format("#PROVIDER =%s=(Banner) INSTANTIATED", providerDTO.getProviderName()));
                } catch (Exception e) {
                    e.printStackTrace();


                    // Here the context argument, not the container's context, is cast to Activity.
                    mBac.manager.initializeProviderCrash(providerDTO.getProviderName(), (Activity) context);

                    // Skips the switch when failLoad already set 2 during init, since failLoad
                    // asks the manager for the next provider itself.
                    if (initializationState != 2) {
                        initializationState = 2;
                        mBac.manager.nextProviderToShowAd();

                    }
                }
            }
        });
    }

    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    @Override
    public int getInitializationState() {
        return initializationState;
    }

    void loadSuccess() {
        initializationState = 3;
        // The state becomes 3 in every case. The ad is shown and reported only when this provider
        // is the active one or has the highest eCPM, and otherwise it stays loaded but unseen.
        if (mBac.manager.isProviderActive(providerDTO.getProviderName()) || mBac.manager.isProviderHighestECPM(providerDTO.getProviderName())) {
            ((Activity) mBac.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing first leaves only the new ad in the container. The swap is posted
                    // to the UI thread, so the manager and container notifications below may run
                    // before the view is added.
                    mBac.removeAllViews();
                    adToView();
                }
            });


            mBac.manager.providerLoadedSuccess(providerDTO.getProviderName());


            AdsATALog.i(String.format("#PROVIDER =%s=(Banner) AD AVAILABLE", providerDTO.getProviderName()));
            mBac.notifyBannerLoad();
        }
    }

    void failLoad(String error) {
        initializationState = 2;
        // Only the active provider triggers the fallback; a failing inactive provider just records
        // state 2.
        if (mBac.manager.isProviderActive(providerDTO.getProviderName())) {
            WelviToBanner.isBannerAvailable = false;
            AdsATALog.i(String.format("#PROVIDER =%s=(Banner) Error: %s", providerDTO.getProviderName(), error));
            AdsATALog.i(String.format("#PROVIDER =%s=(Banner) AD UNAVAILABLE. SWITCHING TO THE NEXT PROVIDER...", providerDTO.getProviderName()));
            mBac.removeAllViews();

            mBac.manager.nextProviderToShowAd();


        }
    }

    /**
     * The container's click listener is told before the manager.
     */
    void click() {


        mBac.notifyBannerClicked();
        mBac.manager.providerClick();
    }

    /**
     * Providers without an RTB id report 0; ProviderWelviTo overrides it.
     */
    @Override
    public int getRtbProviderId() {
        return 0;
    }

}
