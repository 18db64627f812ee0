/*
 * Banner adapter for the Amazon ads SDK. initializeProviderSDK first records the Activity, then
 * init registers the app key and loads. loadNextAd creates one AdLayout on first use and reuses it
 * for later loads. adListener forwards load and failure to the base class and only logs the other
 * events.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.logger.AdsATALog;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;

public class ProviderAmazon extends BannerProviderBase {


    private AdLayout mAdLayout;
    private Activity mActivity;

    static boolean isProviderInstalled() {
        try {
            Class.forName("com.amazon.device.ads.AdLayout");
            return true;
        } catch (final ClassNotFoundException e) {
            return false;
        }
    }

    ProviderAmazon(AdProviderDTO providerDTO) {
        super(providerDTO);
    }

    @Override
    void init(Context context) {
        AdProviderDTO.BannerSize bs = getBannerForView();
        // The app key comes from the size entry for this container and is set globally on
        // AdRegistration at each init.
        AdRegistration.setAppKey(bs.getAppKey());
        loadNextAd();
    }

    @Override
    public void initializeProviderSDK(Context context, BannerAdContainer bac) {
        // Must be set before super, because the posted init runs loadNextAd, which builds the
        // AdLayout with mActivity. The cast needs the context to be an Activity.
        this.mActivity = (Activity) context;
        super.initializeProviderSDK(context, bac);

    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction updateAction, Activity activity) {
        // Only DESTROY acts; afterwards mAdLayout is null, so the next loadNextAd builds a fresh
        // layout.
        if (mAdLayout != null) {
            switch (updateAction) {
                case DESTROY:
                    destroy();
                    break;
            }
        }
    }

    private void destroy() {

        if (mAdLayout != null) {
            mAdLayout.destroy();
            mAdLayout = null;
        }
    }

    @Override
    public void loadNextAd() {
        // Created once and reused, with its listener attached at creation. The MATCH_PARENT params
        // set here are replaced by adToView's params when the layout is added to the container.
        if (mAdLayout == null) {
            mAdLayout = new AdLayout(this.mActivity);
            mAdLayout.setListener(adListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mAdLayout.setLayoutParams(layoutParams);
        }
        mAdLayout.loadAd();
    }

    @Override
    void adToView() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBac.addView(mAdLayout, params);
    }

    /**
     * Each override calls the SDK default first; only load and failure reach the base class.
     */
    DefaultAdListener adListener = new DefaultAdListener() {

        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            super.onAdLoaded(ad, adProperties);

            loadSuccess();
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError error) {
            super.onAdFailedToLoad(ad, error);

            failLoad(error.getMessage());
        }

        @Override
        public void onAdExpanded(Ad ad) {
            super.onAdExpanded(ad);
            AdsATALog.i("#PROVIDER =AMAZON=(Banner) AD EXPANDED");

        }

        @Override
        public void onAdCollapsed(Ad ad) {
            super.onAdCollapsed(ad);
            AdsATALog.i("#PROVIDER =AMAZON=(Banner) AD COLLAPSED");

        }

        @Override
        public void onAdDismissed(Ad ad) {
            super.onAdDismissed(ad);
            AdsATALog.i("#PROVIDER =AMAZON=(Banner) AD DISMISSED");

        }

        @Override
        public void onAdResized(Ad ad, Rect positionOnScreen) {
            super.onAdResized(ad, positionOnScreen);
            AdsATALog.i("#PROVIDER =AMAZON=(Banner) AD RESIZED");

        }

        @Override
        public void onAdExpired(Ad ad) {
            super.onAdExpired(ad);
            AdsATALog.i("#PROVIDER =AMAZON=(Banner) AD EXPIRED");

        }

    };
}
