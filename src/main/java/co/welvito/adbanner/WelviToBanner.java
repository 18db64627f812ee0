/*
 * Drives the banner waterfall for one BannerAdContainer. After attach registers this instance, the
 * priority list callback either shows the test placeholder or builds the provider list and
 * initializes the provider at adProviderIndex. The first entry in that list is treated as the
 * highest eCPM. nextProviderToShowAd moves the index forward, wrapping to 0 and reporting failure
 * to the container after the last entry. It switches to the next provider at once within a round,
 * and only after a TIMEOUT_SEC delay once a full round has passed. providerLoadedSuccess resets
 * the attempt counter, and loadNextAd restarts from index 0.
 */
package co.welvito.adbanner;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.init.WelviTo;
import co.welvito.logger.AdsATALog;
import co.welvito.logger.LogApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class WelviToBanner implements BannerAdsManager.OnPriorityListCreatedListener {
    /**
     * Number of failed full rounds tolerated before switching stops; it is compared with
     * attemptNextCount divided by the list size.
     */
    private final static int ATTEMPT_COUNT = 10;
    /**
     * Delay in seconds before switching when a full round of attempts has completed.
     */
    private final static int TIMEOUT_SEC = 15;

    /**
     * Static, so a successful load in any container marks banners available for every instance.
     */
    static Boolean isBannerAvailable = false;
    private BannerAdsManager bannerAdsManager;

    private BannerAdContainer bac;

    private List<BannerProvider> adProvidersList = new ArrayList<>();
    /**
     * Index of the provider being tried; loadNextAd may set it to -1, and nextProviderToShowAd
     * then increments it back to 0.
     */
    private int adProviderIndex = 0;
    private String lastLoadedProvider;

    private int attemptNextCount = 0;

    private LogApi logApi;

    private ScheduledFuture bannerReInitFuture;
    private ScheduledExecutorService bannerReInitWorker;

    public static boolean isBannerAvailable() {
        return isBannerAvailable;
    }

    protected BannerAdsManager getBannerAdsManager() {
        return bannerAdsManager;
    }

    protected WelviToBanner(BannerAdContainer bac) {
        this.bac = bac;
        this.bannerAdsManager = WelviTo.getWelviToContextForBanner(this).getBannerAdsManager();
    }

    void attach() {
        bannerAdsManager.addOnPriorityListCreatedListener(this);
    }

    void destroy() {
        // Unregisters first, so no later priority list callback rebuilds providers for this
        // container.
        bannerAdsManager.removeOnPriorityListCreatedListener(this);
        // A pending retry would otherwise initialize a provider into the destroyed container.
        if (bannerReInitFuture != null) {
            bannerReInitFuture.cancel(true);
        }
        if (bannerReInitWorker != null) {
            bannerReInitWorker.shutdown();
        }
    }

    @Override
    public void onPriorityListCreated() {
        if (WelviTo.isTestModeEnabled()) {
            WelviToContext aContext = WelviTo.getWelviToContextForBanner(this);
            BannerAdTest testBanner = new BannerAdTest(bac.getContext());
            // The waterfall and moderation flags from the context choose the placeholder's message
            // and color.
            testBanner.createBanner(bac, aContext.isWaterFallInitialized(), aContext.isModerated());
        } else {
            createProviderPriorityLists();
        }
    }

    protected boolean isProviderActive(String providerName) {
        // True only when the named provider is the one at the current index; false for an empty
        // list or an index past the end.
        return adProvidersList.size() > 0 && adProviderIndex < adProvidersList.size() && adProvidersList.get(adProviderIndex).getProviderDTO().getProviderName().equals(providerName);
    }

    protected boolean isProviderHighestECPM(String providerName) {
        // Position 0 counts as the highest eCPM because populate keeps the queue's order.
        return adProvidersList.size() > 0 && adProvidersList.get(0).getProviderDTO().getProviderName().equals(providerName);
    }

    protected void initializeProvider() {
        // An index past the end moves on through the waterfall instead of throwing.
        if (adProviderIndex < adProvidersList.size()) {
            BannerProvider provider = adProvidersList.get(adProviderIndex);
            provider.initializeProviderSDK(bac.getContext(), bac);
        } else {
            nextProviderToShowAd();
        }
    }

    protected void nextProviderToShowAd() {
        // Does nothing while a delayed switch is pending, so calls arriving during the TIMEOUT_SEC
        // wait are dropped.
        if (bannerReInitWorker == null || bannerReInitFuture == null) {

            lastLoadedProvider = null;

            if (adProvidersList.size() > 0) {
                if (logApi != null) {
                    if (adProviderIndex < adProvidersList.size() && adProviderIndex >= 0) {
                        BannerProvider providerInst = adProvidersList.get(adProviderIndex);
                        AdProviderDTO providerDto = providerInst.getProviderDTO();
                        // Reports the attempt for the provider being left, before the index
                        // advances.
                        logApi.send(false, false, adProviderIndex, Integer.parseInt(providerDto.getProviderId()), providerInst.getRtbProviderId(), 72414, null);
                    }
                }
                adProviderIndex++;
                // After the last provider the index wraps to 0 and the container is told the round
                // failed; for example, with 3 providers index 2 becomes 3 and then 0.
                if (adProvidersList.size() <= adProviderIndex) {
                    adProviderIndex = 0;
                    bac.notifyBannerFailedToLoad();
                }

                Runnable switchProvider = new Runnable() {
                    public void run() {
                        // Runs only when no banner is marked available or the container has no
                        // child, so a delayed switch does nothing once an ad is showing.
                        if (!isBannerAvailable || bac.getChildCount() <= 0) {
                            attemptNextCount++;
                            if (adProviderIndex < adProvidersList.size()) {
                                AdsATALog.i("#ADSMANAGER-BANNER NOTIFICATION: SWITCHED TO THE PROVIDER: " + adProvidersList.get(adProviderIndex).getProviderDTO().getProviderName() + " attempt " + attemptNextCount );
                            }

                            // Clearing both references before initializeProvider lets the next
                            // nextProviderToShowAd call pass its guard again.
                            if (bannerReInitFuture != null) {
                                bannerReInitFuture.cancel(true);
                                bannerReInitFuture = null;
                            }
                            if (bannerReInitWorker != null) {
                                bannerReInitWorker.shutdown();
                                bannerReInitWorker = null;
                            }
                            initializeProvider();
                        }
                    }
                };
                // give up after too many full rounds; after each full round wait before retrying
                if (attemptNextCount / adProvidersList.size() > ATTEMPT_COUNT) {
                    attemptNextCount = 0;
                    adProviderIndex = 0;
                    AdsATALog.i("#ADSMANAGER-BANNER NOTIFICATION: There is no available Banner AdProvider for further initialization.");
                } else {
                    // With 3 providers, a count of 3, 6, 9 and so on schedules the switch after
                    // TIMEOUT_SEC on a new worker; any other count switches at once on the calling
                    // thread.
                    if (attemptNextCount > 0 && attemptNextCount % adProvidersList.size() == 0) {
                        bannerReInitWorker = Executors.newSingleThreadScheduledExecutor();
                        bannerReInitFuture = bannerReInitWorker.schedule(switchProvider, TIMEOUT_SEC, TimeUnit.SECONDS);
                    } else {
                        switchProvider.run();
                    }
                }

            } else {
                AdsATALog.i("#ADSMANAGER-BANNER NOTIFICATION: There is no available Banner AdProvider for further initialization.");
            }
        }
    }

    protected void initializeProviderCrash(String provider, Activity activity) {
        AdsATALog.i(String.format("#ADSMANAGER-BANNER NOTIFICATION: Provider %s initialize crash.", provider));
        WelviToContext aContext = bannerAdsManager.getWelviToContext();
        for (int inx = 0; inx < adProvidersList.size(); inx++) {
            BannerProvider providerInst = adProvidersList.get(inx);
            AdProviderDTO providerDto = providerInst.getProviderDTO();
            if (providerDto.getProviderName().equals(provider)) {
                // Uses the static LogApi.send with the context and ad type, so the crash is
                // reported even when logApi is null; the loop stops at the first name match.
                LogApi.send(aContext, "banner", false, false, -3, Integer.parseInt(providerDto.getProviderId()), providerInst.getRtbProviderId(), 72418, null, "I");
                break;
            }
        }
    }

    protected void providerLoadedSuccess(String provider) {
        // Sets the static flag that switchProvider checks before switching.
        isBannerAvailable = true;

        if (logApi != null) {
            if (adProviderIndex < adProvidersList.size() && adProviderIndex >= 0) {
                BannerProvider providerInst = adProvidersList.get(adProviderIndex);
                AdProviderDTO providerDto = providerInst.getProviderDTO();
                logApi.send(true, false, adProviderIndex, Integer.parseInt(providerDto.getProviderId()), providerInst.getRtbProviderId(), 0, null);
            }
        }

        lastLoadedProvider = provider;
        // Resetting the count restarts the round and give-up arithmetic in nextProviderToShowAd.
        attemptNextCount = 0;
    }

    void providerClick() {
        if (logApi != null) {
            if (adProviderIndex < adProvidersList.size() && adProviderIndex >= 0) {
                BannerProvider providerInst = adProvidersList.get(adProviderIndex);
                AdProviderDTO providerDto = providerInst.getProviderDTO();
                logApi.send(true, true, adProviderIndex, Integer.parseInt(providerDto.getProviderId()), providerInst.getRtbProviderId(), 0, null);
            }
        }
    }

    protected void createProviderPriorityLists() {
        AdsATALog.i("WelviToSDK: Banner module initialization started.");
        WelviToContext aContext = WelviTo.getWelviToContextForBanner(this);
        BannerAdProviderPopulateAdapter populateAdapter = new BannerAdProviderPopulateBase(aContext);
        try {
            // A new list replaces any earlier one, so a repeated priority list callback does not
            // append duplicates.
            adProvidersList = new ArrayList<>();
            // A missing banner queue makes populate throw NullPointerException, which is caught
            // below and leaves the list empty.
            populateAdapter.populate(adProvidersList, aContext.getProvidersQueues().get("banner"));
            adProviderIndex = 0; //first item of sorted list will be the highest ecpm
            if (adProvidersList.size() > 0) {
                // logApi is created only when providers were found; the logging calls elsewhere
                // check it for null.
                logApi = new LogApi(aContext, "banner");

                initializeProvider();
                AdsATALog.i("==========\nWelviToSDK: Instantiating BannerProvider with the highest eCPM...");
            } else {
                AdsATALog.i("#ADSMANAGER-BANNER NOTIFICATION: There is no available Banner AdProvider for further initialization.");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    protected void updateProvidersSDK(ProviderUpdateAction action, Activity activity) {
        AdsATALog.i("WelviToSDK: " + getClass().getName() + ".updateProvidersSDK(" + action + ")");
        for (int inx = 0; inx < adProvidersList.size(); inx++) {
            BannerProvider providerIns = adProvidersList.get(inx);
            // Only providers with a nonzero initialization state receive the lifecycle action.
            if (providerIns != null && providerIns.getInitializationState() != 0) {
                providerIns.updateProviderSDK(action, activity);
            }
        }
    }

    protected void setAutoRefreshProvidersSDK(boolean autoRefresh) {
        AdsATALog.i("WelviToSDK: " + getClass().getName() + ".setAutoRefresh(" + autoRefresh + ")");
        for (int inx = 0; inx < adProvidersList.size(); inx++) {
            BannerProvider providerIns = adProvidersList.get(inx);
            if (providerIns != null) {
                // Unlike updateProvidersSDK, this applies to every non-null provider regardless of
                // initialization state.
                providerIns.setAutoRefresh(autoRefresh);
            }
        }
    }

    protected void loadNextAd() {
        if(adProvidersList.size() == 0) return;
        try {
            adProviderIndex = 0; // always restart from the highest eCPM provider
            BannerProvider providerInst = adProvidersList.get(adProviderIndex);
            // Only the first provider is asked to reload here.
            providerInst.loadNextAd();
        } catch (NullPointerException e) {
            AdsATALog.i("#ADSMANAGER-BANNER NOTIFICATION: There is no available Banner AdProvider. Probably you didn't initialize this adType.");
            isBannerAvailable = false;
            // Setting -1 makes nextProviderToShowAd skip its attempt log, whose index check needs
            // a value of at least 0, and then increment the index to 0.
            adProviderIndex = -1;
            nextProviderToShowAd();
        }
    }

}
