/*
 * Adapts a MoPub banner view to the shared banner provider flow. init builds one MoPubView on the
 * first call, giving it the app key as ad unit id, the auto-refresh flag and optional keywords,
 * then requests an ad. The banner listener callbacks report load success, failure with the error
 * code text, and clicks to the base class, while a DESTROY action releases the view.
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

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class ProviderMoPub extends BannerProviderBase implements MoPubView.BannerAdListener {
    private MoPubView moPubView;

    ProviderMoPub(AdProviderDTO providerDTO) {
        super(providerDTO);
    }

    /**
     * Detects the MoPub library by loading one of its classes by name.
     */
    static boolean isProviderInstalled() {
        try {
            Class.forName("com.mopub.common.MoPub");
            return true;
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    @Override
    void init(Context context) {
        // Later init calls reuse the existing view and only request another ad.
        if (moPubView == null) {
            AdProviderDTO.BannerSize bs = getBannerForView();

            moPubView = new MoPubView(context);
            moPubView.setBannerAdListener(this);
            moPubView.setAdUnitId(bs.getAppKey());
            moPubView.setAutorefreshEnabled(autoRefresh);

            WelviToContext aContext = WelviTo.getWelviToContextForBanner(mBac.manager);

            String kw = aContext.getTargetingParam("keywords");

            if (kw != null)
                moPubView.setKeywords(kw);
        }

        loadNextAd();
    }

    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        super.setAutoRefresh(autoRefresh);
        // The flag is stored in the base class first; before init it is picked up when the view is
        // created.
        if (moPubView != null)
            moPubView.setAutorefreshEnabled(autoRefresh);
    }

    @Override
    void adToView() {
        if (moPubView != null) {
            // The view spans the container's width and takes its own height.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            mBac.addView(moPubView, params);
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (moPubView != null) {
            switch (action) {
                case DESTROY:
                    moPubView.destroy();
                    // With the field cleared, adToView and loadNextAd do nothing until init builds
                    // a new view.
                    moPubView = null;
                    break;
            }
        }
    }

    @Override
    public void loadNextAd() {
        if (moPubView != null)
            moPubView.loadAd();
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        loadSuccess();
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        failLoad(errorCode.toString());
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        click();
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {

    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }
}
