/*
 * Connects the VunglePub SDK to the interstitial provider base through a ListenerAdapter that
 * implements Vungle's EventListener. init fetches the SDK instance, initializes it with the app id
 * and registers the adapter once per activity, or again when no instance is held. showAd registers
 * this provider as the adapter's show target and plays a non-incentivized ad; adapter events
 * return through the OnSingleListener callbacks and go to the base class. Resume, pause and
 * destroy actions are forwarded to the SDK.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ProviderVungle extends InterstitialProviderBase implements SingleListenerAdapterBase.OnSingleListenerLoadEvents,
        SingleListenerAdapterBase.OnSingleListenerShowEvents {

    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    /**
     * Null until init; showAd, isAvailable and updateProviderSDK all check it before use.
     */
    protected VunglePub vunglePub = null;

    protected ProviderVungle(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }


    protected static boolean isProviderInstalled() {
        boolean installed = false;

        try {
            Class.forName("com.vungle.publisher.VunglePub");
            installed = true;

        } catch (ClassNotFoundException ignore) { }

        return installed;

    }

    @Override
    public void showAd() {
        if(vunglePub!=null) {
            ListenerAdapter listenerAdapter = ListenerAdapter.getInstance(ListenerAdapter.class);
            // Becoming the show target before playAd routes start, reward and close events from
            // this play to this provider.
            listenerAdapter.show(this);
            // Turns incentivized off on the global config right before each play, so the ad runs
            // as a plain interstitial.
            vunglePub.getGlobalAdConfig().setIncentivized(false);
            vunglePub.playAd();
        } else {
            showFailed();
        }
    }

    @Override
    public boolean isAvailable() {
        if(vunglePub!=null) {
            AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
            // Checking availability also writes the non-incentivized setting to the SDK's global
            // config as a side effect.
            globalAdConfig.setIncentivized(false);
            }
        return super.isAvailable() && vunglePub!=null && vunglePub.isAdPlayable();
    }

    @Override
    protected void init(Activity activity) {
        Activity cActivity = mActivity.get();
        // Rebuilds on first use, on a different or collected activity, or when no SDK instance is
        // held.
        if(cActivity==null || !cActivity.equals(activity) || vunglePub==null) {
            mActivity = new WeakReference<Activity>(activity);

            vunglePub = VunglePub.getInstance();
            vunglePub.init(activity, getProvider().getAppId());

            ListenerAdapter listenerAdapter = ListenerAdapter.getInstance(ListenerAdapter.class);
            // This provider is added to the adapter's load listeners before the adapter becomes
            // the SDK listener.
            listenerAdapter.addLoadEventsListener(this);
            vunglePub.setEventListeners(listenerAdapter);
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if(vunglePub!=null) {
            switch (action) {
                case RESUME:
                    vunglePub.onResume();
                    break;
                case PAUSE:
                    vunglePub.onPause();
                    break;
                case DESTROY:
                    // Only detaches the event listeners; vunglePub itself is kept.
                    vunglePub.clearEventListeners();
                    break;
            }
        }
    }

    @Override
    public void onLoadSuccess() {
        loadSuccess();
    }

    @Override
    public void onLoadFail(String error) {
        loadFail(error);
    }

    @Override
    public void onStart() {
        start();
    }

    @Override
    public void onClose() {
        close();
    }

    @Override
    public void onClick() {
        click();
    }

    @Override
    public void onRewardComplete() {
        rewardComplete();
    }

    @Override
    public void onShowFailed() {
        showFailed();
    }

    public static class ListenerAdapter extends SingleListenerAdapterBase implements EventListener {

        protected ListenerAdapter() {
        }

        protected static SingleListenerAdapterBase instance;

        @Override
        public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            // A reward is given only for a successful view; close is reported either way, after
            // any reward.
            if (wasSuccessfulView)
                rewardComplete();

            close();
        }

        @Override
        public void onAdStart() {
            start();
        }

        @Override
        public void onAdUnavailable(String reason) {
            // The SDK's unavailable reason is passed on as a load failure.
            loadFail(reason);
        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
            // Only a change to playable counts as a load success; a change to not playable reports
            // nothing.
            if(isAdPlayable)
                loadSuccess();
        }

    }
}
