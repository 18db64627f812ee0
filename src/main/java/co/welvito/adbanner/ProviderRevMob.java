/*
 * Shows RevMob banners through one shared RevMob session. init reuses the running session if there
 * is one, or starts a new session whose start callback then loads a banner on the UI thread. Each
 * loadNextAd creates a new banner bound to the same listener, which forwards received,
 * not-received and clicked events to the base class. adToView then swaps that banner into the
 * container.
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

import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.banner.RevMobBanner;

public class ProviderRevMob extends BannerProviderBase {
    private RevMob revmob;
    private RevMobBanner adView;

    static boolean isProviderInstalled() {
        try {
            Class.forName("com.revmob.RevMob");
            return true;
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    ProviderRevMob(AdProviderDTO providerDTO) {
        super(providerDTO);
    }

    @Override
    void init(Context context) {
        WelviToContext aContext = WelviTo.getWelviToContextForBanner(mBac.manager);

        AdProviderDTO.BannerSize bs = getBannerForView();

        revmob = RevMob.session();

        // RevMob.session() is null until a session exists, so the first init starts one and defers
        // loading to onRevMobSessionStarted, while later calls load at once.
        if (revmob == null)
            revmob = RevMob.startWithListener(aContext.getActivity(), revMobAdsListener, bs.getAppKey());
        else
            loadNextAd();
    }

    private RevMobAdsListener revMobAdsListener = new RevMobAdsListener() {

        public void onRevMobSessionStarted() {
            WelviToContext aContext = WelviTo.getWelviToContextForBanner(mBac.manager);

            // runOnUiThread moves the banner creation onto the activity's UI thread.
            aContext.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    loadNextAd();
                }
            });
        }

        public void onRevMobAdReceived() {
            loadSuccess();
        }

        public void onRevMobAdNotReceived(String message) {
            failLoad(message);
        }

        public void onRevMobAdDisplayed() {

        }

        public void onRevMobAdDismissed() {

        }

        public void onRevMobAdClicked() {
            click();
        }
    };

    @Override
    void adToView() {
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Clearing the container first leaves only the newest banner visible, since each load
        // creates a new one.
        mBac.removeAllViews();
        mBac.addView(adView, params);
        mBac.invalidate();
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {

    }

    @Override
    public void loadNextAd() {
        WelviToContext aContext = WelviTo.getWelviToContextForBanner(mBac.manager);

        adView = revmob.createBanner(aContext.getActivity(), revMobAdsListener);
    }
}
