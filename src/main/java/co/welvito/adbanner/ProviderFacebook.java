/*
 * Banner adapter for the Facebook Audience Network AdView. Each loadNextAd builds a new AdView
 * with the placement id from getBannerForView and a height chosen from the container's size. This
 * class is the view's listener, forwarding loads, errors and clicks to the base class. An error
 * destroys the view and drops it before failLoad runs.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.Utilities;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class ProviderFacebook extends BannerProviderBase implements AdListener {

    private AdView adView;

    static boolean isProviderInstalled() {
        try {
            Class.forName("com.facebook.ads.AdView");
            return true;
        } catch (final ClassNotFoundException e) {
            return false;
        }
    }

    ProviderFacebook(AdProviderDTO providerDTO) {
        super(providerDTO);
    }

    @Override
    void init(Context context) {


        // Every init adds this fixed id to AdSettings' test devices before the first load.
        AdSettings.addTestDevice("56c29dbc09169a18417a80f79a6c4d88");


        loadNextAd();

    }

    @Override
    void adToView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBac.addView(adView, params);
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction updateAction, Activity activity) {
        // Only DESTROY acts. The view is destroyed but the field keeps pointing to it.
        if (adView != null) {
            switch (updateAction) {
                case DESTROY:
                    adView.destroy();
                    break;
            }
        }
    }

    @Override
    public void loadNextAd() {

        AdProviderDTO.BannerSize bs = getBannerForView();
        // The placement id is the app key of the size entry that fits the container.
        adView = new AdView(mBac.getContext(), bs.getAppKey(), getAdSize());

        adView.setAdListener(this);
        adView.loadAd();

    }

    /**
     * Needs the container to have layout params, as they are read without a check. Only the banner
     * height is chosen here. Both dimensions unknown gives 90 on tablets and 50 elsewhere. A 600
     * dp width gives 50. A MATCH_PARENT width with 100 dp height gives 90.
     */
    private AdSize getAdSize() {

        //standard size ads
        int bacWidth = mBac.getLayoutParams().width;
        int bacHeight = mBac.getLayoutParams().height;

        float density = mBac.getContext().getResources().getDisplayMetrics().density;

        if (bacWidth > 0) {
            bacWidth = (int) (bacWidth / density);
        }
        if (bacHeight > 0) {
            bacHeight = (int) (bacHeight / density);
        }

        AdSize adSize = null;

        if (bacWidth <= 0 && bacHeight <= 0) {
            if (Utilities.isTablet(mBac.getContext()))
                adSize = AdSize.BANNER_HEIGHT_90;
            else
                adSize = AdSize.BANNER_HEIGHT_50;
        } else if ((bacWidth < 728 && bacWidth > 0) || (bacHeight < 90 && bacHeight > 0)) {
            adSize = AdSize.BANNER_HEIGHT_50;
        } else {
            adSize = AdSize.BANNER_HEIGHT_90;
        }

        return adSize;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The failed view is destroyed and cleared before the base class switches providers.
        if (adView != null) {
            adView.destroy();
            adView = null;

        }

        failLoad(adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        loadSuccess();
    }

    /**
     * Impressions are not reported to the manager.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        click();
    }

}
