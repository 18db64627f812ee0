/*
 * Wraps the myTarget InterstitialAd SDK as an interstitial provider. init builds one ad object per
 * activity, applies age and gender targeting from the shared context, registers this class as
 * listener and starts a load. The SDK callbacks then report load success or failure, display,
 * click, dismissal and video completion to the base class. When a "reward" ad type is displayed, a
 * one-shot flag is set so that only the first video completion afterwards reports a reward.
 * destroy tears down the old ad object before a replacement is created.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.my.target.ads.CustomParams;
import com.my.target.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class ProviderMyTarget extends InterstitialProviderBase implements InterstitialAd.InterstitialAdListener {
    
    private InterstitialAd mInterstitialAd;
    /**
     * Weak so the provider does not keep a finished activity alive; it starts empty, so the first
     * init always builds an ad.
     */
    private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);
    /**
     * Set on display for reward ads and cleared on the first video completion, so a second
     * completion callback does not reward twice.
     */
    private boolean shouldReward;

    public ProviderMyTarget(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);

    }

    /**
     * Probes the class path for the SDK's ad class and returns false instead of throwing when the
     * SDK is not bundled.
     */
    static boolean isProviderInstalled() {
        boolean result = false;
        try {
            Class.forName("com.my.target.ads.InterstitialAd");
            result = true;
        } catch (ClassNotFoundException e) {}
        return result;
    }

    @Override
    protected void init(Activity activity) {
        Activity cActivity = mActivity.get();
        // Rebuilds only when the remembered activity is gone, differs from the one passed, or the
        // ad was destroyed; a repeated init with the same activity falls through to the load
        // check.
        if (cActivity == null || !cActivity.equals(activity) || mInterstitialAd == null) {
            mActivity = new WeakReference<Activity>(activity);
            // Releases the old SDK object before it is replaced.
            destroy();
            // The app id must be a decimal integer string; otherwise parseInt throws
            // NumberFormatException before any listener is set.
            mInterstitialAd = new InterstitialAd(Integer.parseInt(getProvider().getAppId()), activity);
            CustomParams customParams = mInterstitialAd.getCustomParams();

            WelviToContext aContext = interstitialAdsManager.getWelviToContext();

            String age = aContext.getTargetingParam("age");
            String gender = aContext.getTargetingParam("gender");

            if (age != null) {
                // Age follows the same rule: "25" sets 25, while "n/a" throws.
                customParams.setAge(Integer.parseInt(age));
            }

            // 1 = male, 2 = female
            if (gender != null && gender.equals("male")) {
                customParams.setGender(1);
            } else if (gender != null && gender.equals("female")) {
                customParams.setGender(2);
            }
            mInterstitialAd.setListener(this);
        }

        // Loads only when nothing usable is loaded, so init does not discard a ready ad.
        if (!isAvailable()) {
            mInterstitialAd.load();

        }
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && mInterstitialAd != null;
    }

    @Override
    public void showAd() {
        if (mInterstitialAd == null) {
            showFailed();
        } else {
            mInterstitialAd.show();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (mInterstitialAd != null) {
            switch (action) {
                case RESUME: initializeProviderSDK(activity); break;
                case DESTROY: destroy(); break;
            }
        }
    }

    @Override
    public void dismiss() {
        if (mInterstitialAd != null) {
            mInterstitialAd.dismiss();
        }
    }

    private void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public void onClick(InterstitialAd interstitialAd) {
        click();
        // Starts loading the next ad right after a click.
        mInterstitialAd.load();
    }

    @Override
    public void onDismiss(InterstitialAd interstitialAd) {
        close();
        // Reloads after dismissal so the next showAd finds an ad ready.
        interstitialAd.load();

    }

    @Override
    public void onLoad(InterstitialAd interstitialAd) {
        loadSuccess();
    }

    @Override
    public void onNoAd(String reason, InterstitialAd interstitialAd) {
        loadFail(reason);
    }

    @Override
    public void onVideoCompleted(InterstitialAd interstitialAd) {
        if (shouldReward) {
            shouldReward = false;
            rewardComplete();
        }
    }

    @Override
    public void onDisplay(InterstitialAd interstitialAd) {
        // The match is exact and case-sensitive: "reward" arms the flag, and any other type, such
        // as "video", clears it.
        shouldReward = getAdType().equals("reward");
        start();
    }
}
