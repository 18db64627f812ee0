package co.welvito.nativeads;

import android.content.Context;
import android.os.Handler;

import co.welvito.common.AdProviderDTO;
import co.welvito.init.WelviTo;
import co.welvito.logger.AdsATALog;
import co.welvito.logger.LogApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Main wrapper for Native Ads logic
 * Depending on errors and responses from Ad Providers it sequentially goes
 * through providers queue and try to load Ad from the one.
 * If success loading - than broadcasts result to listener.
 *
 * Since this moment observes clicks on ad's creative.
 */
public final class WelviToNative implements NativeAdProvider.OnAdLoadListener, NativeAdProvider.OnAdClickListener {

    /**
     * Upper bound on extra passes over the whole queue; loadAd stops adding passes once
     * attemptCount reaches this value.
     */
    final public static int MAX_ATTEMPT_COUNT = 5;

    /** Broadcasts events to this listener */
    public interface AdLoadListener {
        void onLoadAd(List<NativeAd> ad, String fromProviderId);

        boolean onShouldSkipRTBProviders();

        Action onFailLoadAd(String error, String fromProviderId);

        void onFailLoadAdAllProviders();
    }

    /** Action which should be taken after notifying listener. */
    public enum Action {
        NONE,
        RETRY_SAME_PROVIDER,
        TRY_NEXT_PROVIDER
    }

    /** Store all tasks for loading native ads. By one task for every #load call. */
    private static List<WelviToNative> adRequests = new ArrayList<>();

    /** Delegate of progress events. See details in description of type */
    private AdLoadListener adLoadListener;

    /** Commonly is an activity which runs AdLoader. */
    private Context context;

    /** Queue of Ad Providers which should be tried for a loading */
    private List<String> queue;

    /** Number of Ads which should be returned to listener */
    private int count = 1;

    /** Logger */
    private LogApi logApi;

    /** Index of provider in #queue which last loaded ads */
    private int lastLoadedProviderIndex;

    /** Current index of provider in #queue which is being used for request */
    private int currentProviderIndex;

    private List<NativeAd> ads = new ArrayList<>();

    private boolean random;
    private boolean async;

    /** Current attempt count */
    int attemptCount = 0;

    private NativeAdsManager nativeAdsManager;

    /**
     * Private: instances come only from the static loadAd, which also registers them in
     * adRequests.
     */
    private WelviToNative(NativeAdsManager nativeAdsManager, Context context, List<String> queue, int count, boolean random, boolean async, AdLoadListener adLoadListener) {
        this.nativeAdsManager = nativeAdsManager;
        this.context = context;
        this.queue = queue;
        this.count = count;
        this.random = random;
        this.async = async;
        this.adLoadListener = adLoadListener;
        this.logApi = new LogApi(nativeAdsManager.getWelviToContext(), "native");
    }

    /** Requests a number of native ads */
    protected static void loadAd(NativeAdsManager nativeAdsManager, Context context, int count, boolean random, boolean async, AdLoadListener adLoadListener) {
        // Returns without calling the listener, so a caller gets no failure callback when the
        // manager is not initialized or the queue is empty.
        if (! nativeAdsManager.isInitialized() ) {
            AdsATALog.i("#WelviToNative NOTIFICATION: There is no available Native AdProvider. Probably you didn't initialize this adType.");
            return;
        }

        List<String> queue = nativeAdsManager.getProviderQueue();
        if (queue.size() == 0) {
            AdsATALog.i("#WelviToNative NOTIFICATION: There is no available Native AdProvider. Probably you didn't initialize this adType.");
            return;
        }

        WelviToNative adapter = new WelviToNative(nativeAdsManager, context, queue, count, random, async, adLoadListener);
        // adRequests is static and shared by every request, so additions and removals lock on the
        // list itself.
        synchronized (adRequests) {
            adRequests.add(adapter);
        }
        AdsATALog.i(String.format("#WelviToNative: Start loading %s providers", queue.size()));
        // RETRY_SAME_PROVIDER starts the walk at index 0 without advancing it first.
        adapter.makeStep(Action.RETRY_SAME_PROVIDER);
    }

    /** Removes the finished task from the list of requests. */
    private static void onCompletion(WelviToNative adapter) {
        synchronized (adRequests) {
            adRequests.remove(adapter);
        }
    }

    /**
     * Sequentially tries next provider in queue if #adLoadListener returns {@link Action#TRY_NEXT_PROVIDER}.
     * Otherwise stops trying.
     */
    private void loadAd() {

        // If app in in test mode, return instant test ads
        if (WelviTo.isTestModeEnabled()) {

            // In test mode the provider queue is never walked, and the task is done at once.
            onCompletion(this);
            if (async) { // sending few events after receiving
                for (int i = 0; i < count; i ++) {
                    List<NativeAd> testAds = new ArrayList<>();
                    NativeAd ad = new TestNativeAd(context);
                    testAds.add(ad);
                    adLoadListener.onLoadAd(testAds, "test");
                }
                return;
            } else {    // send sync
                List<NativeAd> testAds = new ArrayList<>();
                for (int i = 0; i < count; i ++) {
                    NativeAd ad = new TestNativeAd(context);
                    testAds.add(ad);
                }
                adLoadListener.onLoadAd(testAds, "test");
                return;
            }


        }

        // The index ran past the end of the queue, so one full pass is done and the walk wraps to
        // the first provider.
        if (queue.size() <= currentProviderIndex ) {
            currentProviderIndex = 0;

            // A single-ad request that has gathered nothing fails after one pass; otherwise up to
            // MAX_ATTEMPT_COUNT extra passes run, e.g. count 3 with one ad loaded tries the queue
            // up to 6 times in all.
            if ( attemptCount < MAX_ATTEMPT_COUNT && !(count==1 && ads.size()==0)) {
                attemptCount ++;
            } else {
                if (ads.size() > 0) {
                    // An async request has had each batch already.
                    if (!async) {
                        adLoadListener.onLoadAd(ads, "");
                    }
                } else {
                    notifyFailLoadAdAllProviders();
                }
                // End this step, no more ads...
                onCompletion(this);
                return;
            }
        }
        final String providerName = queue.get(currentProviderIndex);
        AdsATALog.i(String.format("#WelviToNative: Selected provider %s", providerName));
        NativeAdProvider provider = sharedProvider(providerName);

        boolean skipRTB = false;
        if (adLoadListener != null) {
            skipRTB = adLoadListener.onShouldSkipRTBProviders();
        }

        if (provider == null) { // Provider is unreachable (ClassNotFoundException for ex)
            AdsATALog.i(String.format("#WelviToNative: Unreachable provider %s", providerName));
            AdsATALog.i("#WelviToNative: Trying NEXT one");
            makeStep(Action.TRY_NEXT_PROVIDER);
        } else if (provider.isRTB() && skipRTB) {
            AdsATALog.i(String.format("#WelviToNative: RTB Provider Skiped by DELEGATE >> id = %s",providerName));
            AdsATALog.i("#WelviToNative: Trying NEXT one");
            makeStep(Action.TRY_NEXT_PROVIDER);
        } else {
            AdsATALog.i(String.format("#WelviToNative: REQUEST ADS on provider %s", providerName));
            // Requests only the shortfall, e.g. count 5 with 2 ads already gathered asks this
            // provider for 3.
            provider.loadAd(count - ads.size());
        }

    }

    /** Next action depends on the result of notify listener (#adLoadedSuccess or #adLoadFailed). */
    private void makeStep(Action action) {
        switch (action) {
            case RETRY_SAME_PROVIDER:
                loadAd();
                break;
            case TRY_NEXT_PROVIDER:
                currentProviderIndex++;
                loadAd();
                break;
            default:
                onCompletion(this);
                break;
        }
    }

    /** Callback from #nativeAdsProvider. Broadcast result to #AdLoadListener. */
    @Override
    public void onLoadAdSuccess(final List<NativeAd> nativeAds, final NativeAdProvider provider) {
        provider.setOnAdClickListener(this);
        if (nativeAds != null) {
            // The index is read again inside the posted runnable, so it must not move before that
            // runnable runs.
            lastLoadedProviderIndex = currentProviderIndex;
            // Listener work and logging are posted to the main thread because provider callbacks
            // may arrive on another thread.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    logApi.send(true, false, currentProviderIndex, provider.getProviderId(), provider.getRtbProviderId(), 0, null);
                    notifyLoadAd(nativeAds);
                }
            });
            // Runs before the posted runnable, so the task leaves adRequests even though result
            // may later call loadAd or makeStep again.
            onCompletion(this);
        } else {
            onLoadAdFailed("ERROR parsing received Ad", provider);
        }
    }

    /** Callback from #nativeAdsProvider. Broadcast result to #AdLoadListener. */
    @Override
    public void onLoadAdFailed(final String error, final NativeAdProvider provider) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A failed load is logged with 72414 in the same argument position where a success
                // logs 0.
                logApi.send(false, false, currentProviderIndex, provider.getProviderId(), provider.getRtbProviderId(), 72414, null);
                Action action = notifyFailLoadAd(error);
                // The listener's choice drives the next step; NONE ends the task through the
                // default branch.
                makeStep(action);
            }
        });
    }

    @Override
    public void onAdClick(NativeAdProvider provider) {
        logApi.send(true, true, queue.indexOf(provider.provider.getProviderName()), provider.getProviderId(), provider.getRtbProviderId(), 0, null);
    }

    private NativeAdProvider sharedProvider(final String providerName) {
        // Uses the current queue entry instead of providerName; both are the same string because
        // loadAd reads the same index.
        AdProviderDTO provider = nativeAdsManager.getWelviToContext().getProvider(providerName, "native");
        AdsATALog.i(String.format("#WelviToNative: init provider %s: %s", provider.getProviderName(), provider.getProviderECPM()));
        return nativeAdsManager.getProvider(context, provider, this);
    }



    private void notifyLoadAd(final List<NativeAd> newAds) {
        String providerId = "";
        // The index can be at queue size only if it moved after the request was sent; the provider
        // id is then reported as empty.
        if (currentProviderIndex < queue.size()) {
            providerId = queue.get(currentProviderIndex);
        } else {
            AdsATALog.i(String.format("#WelviToNative: Current Provider Index = %s is not in Providers Queue range = {0,%s}", currentProviderIndex, queue.size()));
        }
        AdsATALog.i(String.format("#WelviToNative: Did load ad >> provider id %s", providerId));
        result(newAds, providerId);
    }

    private Action notifyFailLoadAd(String error) {
        String providerId = "";
        if (currentProviderIndex < queue.size()) {
            providerId = queue.get(currentProviderIndex);
        } else {
            AdsATALog.i(String.format("#WelviToNative: Current Provider Index = %s is not in Providers Queue range = {0,%s}", currentProviderIndex, queue.size()));
        }
        AdsATALog.i(String.format("#WelviToNative: Did FAIL load ad >> provider id %s", providerId));
        Action action = Action.NONE;
        if (adLoadListener != null) {
            action = adLoadListener.onFailLoadAd(error, providerId);
            // A null answer from the listener is treated as a stop.
            if (action == null) {
                action = Action.NONE;
            }
        }
        switch (action) {
            case RETRY_SAME_PROVIDER:
                AdsATALog.i("#WelviToNative: Trying SAME one");
                break;
            case TRY_NEXT_PROVIDER:
                AdsATALog.i("#WelviToNative: Trying NEXT one");
                break;
            default:
                AdsATALog.i(String.format("#WelviToNative: STOPED loading by Delegate >> %s", adLoadListener));
                // On stop the task is removed here, and makeStep with NONE removes it again;
                // removing a missing element leaves the list unchanged.
                onCompletion(this);
                break;
        }
        return action;
    }

    private void notifyFailLoadAdAllProviders() {
        AdsATALog.i("#WelviToNative: All Providers did FAIL load ad");

        if (adLoadListener != null) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adLoadListener.onFailLoadAdAllProviders();
                }
            });
        }
    }


    private void result(final List<NativeAd> newAds, final String providerId) {
        if (adLoadListener != null) {
            if (async) {
                // Asynch calling
                ads.addAll(newAds);
                // Async mode hands each batch to the listener at once, while ads keeps the running
                // total checked against count.
                adLoadListener.onLoadAd(newAds, providerId);

                if (ads.size() < count) {
                    if (random || newAds.isEmpty()) {
                        makeStep(Action.TRY_NEXT_PROVIDER);
                    } else {
                        // Without random the next search restarts at the first provider instead of
                        // moving on, unless this batch was empty.
                        currentProviderIndex = 0;
                        loadAd();
                    }
                }
            }else {
                // synch calling, Only by completely ready result.
                // Batches accumulate until the total reaches count, so the last batch can
                // overshoot it.
                ads.addAll(newAds);
                if (ads.size() < count) {
                    if (random || newAds.isEmpty()) {
                        makeStep(Action.TRY_NEXT_PROVIDER);
                    } else {
                        currentProviderIndex = 0;
                        loadAd();
                    }
                } else {
                    adLoadListener.onLoadAd(ads, providerId);
                }
            }
        }
    }
}
