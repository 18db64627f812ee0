/*
 * Banner adapter around the SDK's own RTB BannerAdView. init sizes the view to the container's
 * current size in dp, adds location targeting and the SDK key, registers this class as event
 * listener and loads. onAdLoad records the winning provider id, which getRtbProviderId returns,
 * before calling loadSuccess.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.welvito.ads.rtb.BannerAdEventListener;
import co.welvito.ads.rtb.BannerAdView;
import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;
import co.welvito.init.WelviTo;

public class ProviderWelviTo extends BannerProviderBase implements BannerAdEventListener {
    private BannerAdView mBannerAdView;
    private int rtbProviderId=0;

    ProviderWelviTo(AdProviderDTO providerDTO) {
        super(providerDTO);
    }

    /**
     * Always true, since this adapter ships with the SDK itself.
     */
    static boolean isProviderInstalled() {
        //this class is included in the sdk, no need to check it's existence
        return true;
    }



    @Override
    public void updateProviderSDK(ProviderUpdateAction updateAction, Activity activity) {
        // DESTROY only drops the reference, so loadNextAd needs init to run again afterwards.
        if (mBannerAdView != null) {
            switch (updateAction) {
                case DESTROY:
                    mBannerAdView = null;
                    break;
            }
        }
    }

    @Override
    public void loadNextAd() {
        mBannerAdView.load();
    }

    @Override
    void init(Context context) {

        WelviToContext aContext = WelviTo.getWelviToContextForBanner(mBac.manager);
        float density = mBac.getContext().getResources().getDisplayMetrics().density;
        // Uses the container's laid-out size, not its layout params, so a container not yet laid
        // out gives 0x0. For example, 1080 px at density 3.0 gives 360.
        int width = (int) (mBac.getWidth() / density);
        int height = (int) (mBac.getHeight() / density);
        mBannerAdView= new BannerAdView(mBac.getContext());

        String lat = aContext.getTargetingParam("latitude");
        String lon = aContext.getTargetingParam("longitude");
        Location location= TargetingParam.getLocation(lat, lon);
        if(location != null)
            mBannerAdView.setLocation(location);

        mBannerAdView.setSize(new BannerAdView.BannerSize(width, height));
        // The key is the SDK key held by the banner manager's context.
        mBannerAdView.setKey(aContext.getSdkKey());
        mBannerAdView.setBannerAdEventListener(this);
        loadNextAd();

    }

    @Override
    void adToView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBac.addView(mBannerAdView, params);
    }

    @Override
    public int getRtbProviderId() {
        return rtbProviderId;
    }

    //BannerAdEventListener//////////////

    @Override
    public void onAdLoad(int providerId) {
        // Set before loadSuccess so the new id is in place when the manager is told; it keeps the
        // last winner until the next load.
        rtbProviderId=providerId;
        loadSuccess();
    }

    @Override
    public void onAdFailedToLoad(String errorMessage) {
        failLoad(errorMessage);
    }

    @Override
    public void onAdClicked() {
        click();
    }
}
