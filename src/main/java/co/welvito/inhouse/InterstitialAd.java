package co.welvito.inhouse;

import android.app.Activity;

import co.welvito.ads.rtb.InterstitialAdEventListener;
import co.welvito.common.AdProvider;

import java.util.List;
import java.util.Map;

/**
 * In-house interstitial of one ad type: ready once an in-house ad of that type is held; shown in
 * InHouseActivity.
 */
public class InterstitialAd {
    private Activity mActivity;
    private final String mAdType;
    private final InterstitialAdEventListener mListener;
    private Ad mAd;

    /**
     * Until adsLoaded finds an ad of this type, mAd stays null and isReadyToShow is false.
     */
    public InterstitialAd(Activity activity, String adType, InterstitialAdEventListener listener) {
        mActivity = activity;
        mAdType = adType;
        mListener = listener;
        InHouseInitializer.whenLoaded(this);
    }

    /**
     * Keeps only the first ad listed for this type. A missing or empty list reports a load failure
     * and leaves any ad already held in place.
     */
    void adsLoaded(Map<String, List<Ad>> ads) {
        List<Ad> typeAds = ads.get(mAdType);
        if (typeAds != null && typeAds.size() > 0) {
            mAd = typeAds.get(0);
            mListener.onAdLoadSuccess(AdProvider.ADCELINHOUSE_ID);
        } else {
            mListener.onAdLoadFailure("There is no in-house ad of type " + mAdType);
        }
    }

    public boolean isReadyToShow() {
        return mAd != null;
    }

    /**
     * Without an ad of its type, the show is reported as failed and no activity starts.
     */
    public void showAd() {
        if (!isReadyToShow()) {
            mListener.onAdShowFailed();
        } else {
            InHouseActivity.start(mActivity, this, mListener);
        }
    }

    /**
     * Swaps in the current activity, so the next showAd starts InHouseActivity from it.
     */
    public void resume(Activity activity) {
        mActivity = activity;
    }

    /**
     * "image" for a static creative, which InHouseActivity shows as an image; otherwise the type.
     */
    public String getAdType() {
        // Returns "image" only once a static ad is held; before that it returns the type given to
        // the constructor.
        return mAd != null && mAd.getStatic() != null ? "image" : mAdType;
    }

    public Ad getAd() {
        return mAd;
    }
}
