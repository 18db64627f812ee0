/*
 * Plays Instreamatic ads through one DefaultAdmanView created with the first activity, and keeps
 * the SDK's last reported state in a field. stateChange stores each new state before mapping it to
 * a base report. showAd and isAvailable read that stored state, so playback is requested only
 * after READY_FOR_PLAYBACK. Pause and resume go straight to the SDK.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.instreamatic.adman.AdmanId;
import com.instreamatic.adman.IAdman;
import com.instreamatic.adman.view.DefaultAdmanView;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ProviderInstreamatic extends InterstitialProviderBase implements IAdman.AdmanListener {
    private IAdman mAdman;
    /**
     * Null until the first stateChange call, so neither show nor the availability check passes
     * before then.
     */
    private IAdman.AdmanState mAdmanState;
    private WeakReference<Activity> mActivity = new WeakReference<>(null);


    ProviderInstreamatic(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    static boolean isProviderInstalled() {
        boolean installed = false;
        try {
            Class.forName("com.instreamatic.adman.AdmanId");
            installed = true;
        } catch (ClassNotFoundException e) {

        }
        return installed;
    }


    @Override
    public void showAd() {
        if (mAdman != null && mAdmanState == IAdman.AdmanState.READY_FOR_PLAYBACK) {
            mAdman.play();
        } else {
            showFailed();
        }
    }

    @Override
    public boolean isAvailable() {
        // All five conditions must hold; a READY_FOR_PLAYBACK state is not enough if the SDK
        // reports that it cannot play or cannot show its banner.
        return super.isAvailable() && mAdman != null && mAdman.canPlay() &&
                mAdmanState == IAdman.AdmanState.READY_FOR_PLAYBACK && mAdman.canShowBanner();
    }

    @Override
    protected void init(Activity activity) {
        Activity cActivity = mActivity.get();
        // On an activity change, only the weak reference and prepare are renewed; the view stays
        // bound to the first activity because it is created only while mAdman is null.
        if (cActivity == null || !cActivity.equals(activity) || mAdman == null) {
            mActivity = new WeakReference<>(activity);
            if (mAdman == null) {
                // App id and app key must be integer text and serve as site id and player id;
                // otherwise parseInt throws NumberFormatException.
                int appId = Integer.parseInt(getProvider().getAppId());
                int playerId = Integer.parseInt(getProvider().getAppKey());
                mAdman = new DefaultAdmanView(activity, AdmanId.siteAndPlayerId(appId, playerId));
                mAdman.setListener(this);
            }
            mAdman.prepare();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (mAdman != null) {
            switch (action) {
                case PAUSE:
                    mAdman.pause();
                    break;
                case RESUME:
                    mAdman.resume();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void changeProgress(int progress, int duration) {
    }

    @Override
    public void stateChange(IAdman.AdmanState state) {
        mAdmanState = state;
        switch(state) {
            case READY_FOR_PLAYBACK:
                loadSuccess();
                break;
            case PLAYBACK_STARTED:
                start();
                break;
            case PLAYBACK_COMPLETED:
                // Completed playback reports close, as does onViewClosed below.
                close();
                break;
            case MISSING_AD:
            // A missing ad and an error both report a load failure with an empty message.
            case ERROR:
                loadFail("");
                break;
            default:
                break;
        }
    }

    @Override
    public void bannerTouched() {
        click();
    }

    @Override
    public void onViewClosed() {
        close();
    }
}
