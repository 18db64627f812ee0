/*
 * Wraps a myTarget banner view: init creates it once, applies age and gender targeting from the
 * banner context, initialises it with the numeric app id and registers itself as listener before
 * loading. The load, no-ad and click callbacks are passed to the base class, adToView attaches the
 * view and starts it, and PAUSE, RESUME and DESTROY actions are relayed to the view.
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

import com.my.target.ads.CustomParams;
import com.my.target.ads.MyTargetView;

public final class ProviderMyTarget extends BannerProviderBase implements MyTargetView.MyTargetViewListener {
    private MyTargetView adView;

    static boolean isProviderInstalled() {
        try {
            Class.forName("com.my.target.ads.MyTargetView");
            return true;
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    ProviderMyTarget(AdProviderDTO providerDTO) {
        super(providerDTO);
    }

    @Override
    void init(Context context) {
        if (adView == null) {
            adView = new MyTargetView(context);
            CustomParams customParams = adView.getCustomParams();

            WelviToContext aContext = WelviTo.getWelviToContextForBanner(mBac.manager);
            String age = aContext.getTargetingParam("age");
            String gender = aContext.getTargetingParam("gender");


            // The age string must be a whole number, since Integer.parseInt throws
            // NumberFormatException otherwise: "30" becomes 30 but "thirty" fails.
            if (age != null)
                customParams.setAge(Integer.parseInt(age));
            // Gender is sent as a code: "male" maps to 1, "female" to 2, and any other value
            // leaves it unset.
            if (gender != null && gender.equals("male"))
                customParams.setGender(1);
            else if (gender != null && gender.equals("female"))
                customParams.setGender(2);

            AdProviderDTO.BannerSize bs = getBannerForView();
            // The app id from the banner size must also parse as an int.
            adView.init(Integer.parseInt(bs.getAppId()), 0, false);

            adView.setListener(this);
        }

        loadNextAd();
    }

    @Override
    public void loadNextAd() {
        adView.load();
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (adView != null) {
            switch (action) {
                case PAUSE:
                    adView.pause();
                    break;
                case RESUME:
                    adView.resume();
                    break;
                case DESTROY:
                    destroy();
                    break;
            }
        }
    }

    private void destroy() {
        if (adView != null) {
            adView.destroy();
            // Nulling the field lets a later init call build a fresh view.
            adView = null;
        }
    }

    @Override
    void adToView() {
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mBac.addView(adView, params);
        // The view is started only after it has been attached to the container.
        adView.start();
    }

    @Override
    public void onClick(MyTargetView view) {
        click();
    }

    @Override
    public void onLoad(MyTargetView view) {
        loadSuccess();
    }

    @Override
    public void onNoAd(String reason, MyTargetView view) {
        failLoad(reason);
    }
}
