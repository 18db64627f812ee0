package co.welvito.ads.rtb;

import android.content.Context;
import android.net.Uri;

import co.welvito.init.WelviTo;
import co.welvito.requests.RequestManager;

/**
 * Video ad of format reward: the reward is due when the video has played to its end.
 */
public class RewardedVideoAd extends VideoAd {

    public RewardedVideoAd(Context context, String key) {
        super(context, key);
    }

    @Override
    Uri.Builder createUriBuilder(Context context) {
        // Uses the same endpoint as the other ads; the rewarded mask selects the format.
        return RequestManager.baseUrlBuilder(context, "ad", WelviTo.MASK_REWARDED);
    }

    /**
     * The reward is reported only from the video's end.
     */
    @Override
    void videoCompleted() {
        if (mListener != null)
            mListener.onAdRewardComplete();
    }
}
