/*
 * Connects Unity Ads to the interstitial provider base through a ListenerAdapter obtained from
 * SingleListenerAdapterBase.getInstance. init keeps the activity, adds this provider as a
 * load-event listener on the adapter and initializes the SDK with the adapter as its listener.
 * showAd registers this provider as the adapter's show target before calling UnityAds.show. The
 * adapter turns SDK callbacks into its own events, which come back here through the
 * OnSingleListener callbacks and are forwarded to the base class. Readiness and show use the
 * provider's app key as the placement.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class ProviderUnityAds extends InterstitialProviderBase implements SingleListenerAdapterBase.OnSingleListenerLoadEvents,
        SingleListenerAdapterBase.OnSingleListenerShowEvents {

    /**
     * Null until init; showAd treats a missing reference as a failed show.
     */
    private WeakReference<Activity> refActivity;

    static boolean isProviderInstalled() {
        boolean installed = false;
        try {
            Class.forName("com.unity3d.ads.UnityAds");
            installed = true;
        } catch (ClassNotFoundException ignore) {
        }
        return installed;
    }

    public ProviderUnityAds(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    @Override
    protected void init(Activity activity) {
        // Has no activity check, so every init call registers with the adapter and initializes the
        // SDK again.
        refActivity = new WeakReference<>(activity);
        ListenerAdapter listenerAdapter = ListenerAdapter.getInstance(ListenerAdapter.class);
        listenerAdapter.addLoadEventsListener(this);
        UnityAds.initialize(activity, getProvider().getAppId(), listenerAdapter);
    }

    @Override
    public boolean isAvailable() {
        // The base check must pass and the SDK must report the app key placement as ready.
        return super.isAvailable() && UnityAds.isReady(getProvider().getAppKey());
    }

    @Override
    public void showAd() {
        if (refActivity == null) {
            showFailed();
        } else {
            Activity activity = refActivity.get();
            // Fails the show when the placement is not ready or the activity has already been
            // garbage collected.
            if (!UnityAds.isReady(getProvider().getAppKey()) || activity == null) {
                showFailed();
            } else {
                ListenerAdapter listenerAdapter = ListenerAdapter.getInstance(ListenerAdapter.class);
                // Registered as show target before UnityAds.show, so start, reward and close
                // callbacks during playback reach this provider.
                listenerAdapter.show(this);
                UnityAds.show(activity, getProvider().getAppKey());
            }
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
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

    public static class ListenerAdapter extends SingleListenerAdapterBase implements IUnityAdsListener {

        protected static SingleListenerAdapterBase instance;

        protected ListenerAdapter() {
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            // Any placement becoming ready counts as a load success; placementId is not checked.
            loadSuccess();
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            start();
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // Rewards only a COMPLETED finish; skipped or errored plays still close, and close
            // always follows any reward.
            if (finishState == UnityAds.FinishState.COMPLETED)
                rewardComplete();
            close();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            // Every SDK error, whatever its kind, is reported as a load failure with the SDK's
            // message.
            loadFail(message);
        }

    }
}
