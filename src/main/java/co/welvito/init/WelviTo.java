/*
 * Offers a static entry point to an ad SDK, backed by one lazily created instance that holds a
 * WelviToContext and an AdTypeInitializer. Most calls go through getInstance() to ad managers on
 * the context: general interstitial, image, video, rewarded and native. initializeSDK stores the
 * key and activity on the UI thread and then resumes providers. Show calls and isAvailableAd run
 * their work on the current activity's UI thread, so the context's activity must be set first, by
 * initializeSDK or onResume. The resumed flag links onResume, onPause and onDestroy so providers
 * are resumed once per pause. A static test-mode flag sends show requests to test displays
 * instead.
 */
package co.welvito.init;

import android.app.Activity;
import android.content.Context;

import co.welvito.adbanner.WelviToBanner;
import co.welvito.common.WelviToContext;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.Utilities;
import co.welvito.interstitialads.InterstitialAdTest;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialListener;
import co.welvito.interstitialads.rewarded.RewardedAdValues;
import co.welvito.logger.AdsATALog;
import co.welvito.nativeads.WelviToNative;
import co.welvito.nativeads.OnNativeAdsAvailabilityListener;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Singleton facade; callers use only its static methods, since the constructor and getInstance()
 * are private.
 */
public final class WelviTo implements AdType {

    public static final String VERSION = "1.2.3";

    private WelviToContext welvitoContext;

    /**
     * Each mask is a distinct bit, so masks can be ORed; for example MASK_IMAGE | MASK_VIDEO = 0x3
     * selects both image and video.
     */
    public static final int MASK_IMAGE = 0x1; // 0b000000000000000000000000000000000000000000000000000000000000001
    public static final int MASK_VIDEO = 0x2; // 0b000000000000000000000000000000000000000000000000000000000000010
    public static final int MASK_INTERSTITIAL = 0x4; // 0b000000000000000000000000000000000000000000000000000000000000100
    public static final int MASK_REWARDED = 0x8; // 0b000000000000000000000000000000000000000000000000000000000001000
    public static final int MASK_NATIVE = 0x10; // 0b000000000000000000000000000000000000000000000000000000000010000
    public static final int MASK_BANNER = 0x20; // 0b000000000000000000000000000000000000000000000000000000000100000


    /**
     * Static, so it is independent of the singleton; show methods read it inside their UI-thread
     * runnables, so the value at run time counts, not at call time.
     */
    private static Boolean isTestModeEnabled =false;

    /**
     * volatile is required for the double-checked locking in getInstance(), so other threads never
     * see a reference to a partly constructed instance.
     */
    private static volatile WelviTo welvitoInstance = null;
    /**
     * Set by onResume and cleared by onPause and onDestroy; while true, further onResume calls and
     * the resume step in initializeSDK do nothing.
     */
    private boolean resumed = false;

    private AdTypeInitializer adTypeInitializer;



    /**
     * The context and initializer both receive this instance, so they share the singleton created
     * here.
     */
    private WelviTo()
    {
        welvitoContext = new WelviToContext(this);
        adTypeInitializer = new AdTypeInitializer(this);
    }

    public static WelviToContext getWelviToContextForBanner(WelviToBanner welvitoBanner)
    {
        // The banner is only checked for null; every caller gets the same shared context.
        if(welvitoBanner==null)
        {
            throw new IllegalArgumentException("welvitoBanner can't be null");
        }
        return getInstance().getWelviToContext();
    }


    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both passed the outer check from creating two instances.
     */
    private static WelviTo getInstance()
    {
        if (welvitoInstance == null)
        {
            synchronized (WelviTo.class)
            {
                if(welvitoInstance == null)
                {
                    welvitoInstance = new WelviTo();
                }
            }
        }

        return welvitoInstance;
    }

    public WelviToContext getWelviToContext()
    {
        return welvitoContext;
    }

    /**
     * Returns at once; the work runs later on the UI thread, or inline if the caller is already on
     * it. The key and activity are stored before the initializer runs, so they are already on the
     * context.
     */
    public static void initializeSDK(final Activity activity, final String sdkKey, final int adTypeMask)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().getWelviToContext().setSdkKey(sdkKey);
                getInstance().getWelviToContext().setContext(activity);
                getInstance().adTypeInitializer.initializeSDK(activity, adTypeMask);

                // Resumes providers when the host has not already called onResume, so
                // initialization alone starts them.
                if(!getInstance().resumed)
                {
                    onResume(activity);
                }
            }
        });
    }

    public static void setTargetingParam(String paramName, String paramValue)
    {
        getInstance().getWelviToContext().setTargetingParam(paramName, paramValue);
    }

    public static void setLogging(boolean enableLog)
    {
        AdsATALog.logEnabled = enableLog;
    }

    /**
     * Reports only whether the singleton exists; any call that reaches getInstance(), such as
     * setTargetingParam, makes this true even without initializeSDK.
     */
    public static boolean isSDKInitialized()
    {
        return (welvitoInstance != null);
    }

    public static boolean isLoggingEnabled()
    {
        return AdsATALog.logEnabled;
    }

    /**
     * Each network name is disabled for every category whose bit is set; for example mask 0x5 with
     * "x" disables "x" for "image" and "interstitial". A mask of 0 or no names changes nothing.
     */
    public static void disableAdNetwork(int adTypeMask, String... networkNames)
    {
        for(String networkName:networkNames)
        {
            if((adTypeMask & MASK_IMAGE) == MASK_IMAGE)
                getInstance().getWelviToContext().disableProvider("image", networkName);

            if((adTypeMask & MASK_VIDEO) == MASK_VIDEO)
                getInstance().getWelviToContext().disableProvider("video", networkName);

            if((adTypeMask & MASK_INTERSTITIAL) == MASK_INTERSTITIAL)
                getInstance().getWelviToContext().disableProvider("interstitial", networkName);

            if((adTypeMask & MASK_REWARDED) == MASK_REWARDED)
                getInstance().getWelviToContext().disableProvider("reward", networkName);

            if((adTypeMask & MASK_NATIVE) == MASK_NATIVE)
                getInstance().getWelviToContext().disableProvider("native", networkName);

            if((adTypeMask & MASK_BANNER) == MASK_BANNER)
                getInstance().getWelviToContext().disableProvider("banner", networkName);
        }
    }

    /**
     * Shows interstitial ad of specific type
     */
    public static void showInterstitialAd(final String adType)
    {
        // With no connection it returns without showing anything or notifying a listener.
        if(!Utilities.isNetworkConnected(getInstance().getWelviToContext().getContext()))
            return;

        final WelviToContext welvitoContext = getInstance().getWelviToContext();

        welvitoContext.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // displayTestAd only handles "image", "video" and "reward"; any other type shows
                // nothing in test mode.
                if(isTestModeEnabled())
                {
                    displayTestAd(getInstance().getWelviToContext().getActivity(), adType);
                } else {
                    // "reward" goes to the rewarded manager without an initialization check.
                    // "image" and "video" use their own managers only when those are initialized.
                    // Everything else falls back to the general manager, with the type string
                    // passed through.
                    if(adType.equals("reward"))
                    {
                        welvitoContext.getRewardedAdsManager().showInterstitial(adType);
                    } else if(adType.equals("image") && welvitoContext.getImageAdsManager().isInitialized())
                    {
                        welvitoContext.getImageAdsManager().showInterstitial(adType);
                    } else if(adType.equals("video") && welvitoContext.getVideoAdsManager().isInitialized())
                    {
                        welvitoContext.getVideoAdsManager().showInterstitial(adType);
                    } else
                    {
                        welvitoContext.getInterstitialAdsManager().showInterstitial(adType);
                    }
                }
            }
        });
    }

    /**
     * Intelligently shows interstitial ad (image or video)
     */
    public static void showInterstitialAd()
    {
        // Unlike the typed overload, this variant first runs the lifecycle check.
        Utilities.checkActivityLifeCycleSync();

        if(!Utilities.isNetworkConnected(getInstance().getWelviToContext().getContext()))
            return;

        final WelviToContext welvitoContext = getInstance().getWelviToContext();

        welvitoContext.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if(isTestModeEnabled())
                {
                    displayTestAd(getInstance().getWelviToContext().getActivity(), "image");
                } else {
                    // When the general manager is initialized, it wins over the image/video
                    // weighting below.
                    if (welvitoContext.getInterstitialAdsManager().isInitialized()) {
                        welvitoContext.getInterstitialAdsManager().showInterstitial();
                    } else {
                        InterstitialAdsManager imageAdsManager = welvitoContext.getImageAdsManager();
                        InterstitialAdsManager videoAdsManager = welvitoContext.getVideoAdsManager();

                        int imageWeight = imageAdsManager.getHighestAvailableWeight();
                        int videoWeight = videoAdsManager.getHighestAvailableWeight();

                        boolean hasImageNetwork = imageAdsManager.isInitialized();
                        boolean hasVideoNetwork = videoAdsManager.isInitialized();

                        // Both initialized with weights 5 vs 3 picks image; a tie of 4 vs 4 picks
                        // video because the comparison is strict; only video initialized picks
                        // video. With neither initialized, the general manager is asked even
                        // though it is not initialized.
                        if((hasImageNetwork && hasVideoNetwork && imageWeight > videoWeight) || (hasImageNetwork && !hasVideoNetwork))
                        {
                            imageAdsManager.showInterstitial("image");
                        } else if(hasVideoNetwork)
                        {
                            videoAdsManager.showInterstitial("video");
                        } else
                        {
                            welvitoContext.getInterstitialAdsManager().showInterstitial();
                        }
                    }
                }
            }
        });
    }


    public static void loadNativeAd(Activity activity, WelviToNative.AdLoadListener adLoadListener)
    {
        loadNativeAd((Context) activity, adLoadListener);
    }

    public static void loadNativeAd(Context context, WelviToNative.AdLoadListener adLoadListener)
    {
        // Defaults: one ad, repeats allowed, order ensured.
        getInstance().getWelviToContext().getNativeAdsManager().loadAd(context, 1, false, true, adLoadListener);
    }

    public static void loadNativeAd(Context context, int adsQuantity, boolean disableRepeat, boolean ensureOrderOfAds, WelviToNative.AdLoadListener adLoadListener)
    {
        getInstance().getWelviToContext().getNativeAdsManager().loadAd(context, adsQuantity, disableRepeat, ensureOrderOfAds, adLoadListener);
    }

    /**
     * The check runs on the UI thread and the caller blocks on the result. Interruption or an
     * exception inside the check yields false.
     */
    public static boolean isAvailableAd(final String adType)
    {
        final WelviToContext welvitoContext = getInstance().getWelviToContext();

        FutureTask<Boolean> futureResult = new FutureTask<>(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                if(adType.equals("reward"))
                {
                    return welvitoContext.getRewardedAdsManager().isAvailable(adType);
                }

                // For "interstitial" with the general interstitial manager not initialized, video
                // is tested before image. With no video ad, the image manager answers.
                if((adType.equals("video") || (adType.equals("interstitial") && !welvitoContext.getInterstitialAdsManager().isInitialized())) && welvitoContext.getVideoAdsManager().isInitialized())
                {
                    boolean videoAvailable = welvitoContext.getVideoAdsManager().isAvailable(adType);
                    if (videoAvailable || adType.equals("video"))
                        return videoAvailable;
                }

                // Reached for "image", or for "interstitial" when the video path returned nothing.
                if((adType.equals("image") || (adType.equals("interstitial") && !welvitoContext.getInterstitialAdsManager().isInitialized())) && welvitoContext.getImageAdsManager().isInitialized())
                {
                    return welvitoContext.getImageAdsManager().isAvailable(adType);
                }

                // Covers "video" or "image" whose own manager is not initialized, and
                // "interstitial" when the general manager is initialized or no specialized manager
                // answered.
                if(adType.equals("interstitial") || adType.equals("video") || adType.equals("image") )
                {
                    return welvitoContext.getInterstitialAdsManager().isAvailable(adType);
                }

                if(adType.equals("banner"))
                {
                    return WelviToBanner.isBannerAvailable();
                }

                if(adType.equals("native"))
                {
                    // Native reports manager initialization, not whether an ad is loaded.
                    return welvitoContext.getNativeAdsManager().isInitialized();
                }

                // Unknown type strings are never available.
                return false;
            }
        });

        // Activity.runOnUiThread runs the task immediately on the UI thread, otherwise posts it,
        // so get() below does not deadlock when called from the UI thread.
        welvitoContext.getActivity().runOnUiThread(futureResult);

        try {
            return futureResult.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener)
    {
        getInstance().getWelviToContext().setInterstitialListener(interstitialListener);
    }

    public static void setNativeAdsAvailabilityListener(OnNativeAdsAvailabilityListener nativeAdsAvailabilityListener)
    {
        getInstance().getWelviToContext().setOnNativeAdsAvailabilityListener(nativeAdsAvailabilityListener);
    }

    /**
     * Enables test mode
     */
    public static void setTestMode(Boolean isTestMode)
    {
        isTestModeEnabled = isTestMode;
    }

    /**
     * Is test mode enabled
     */
    public static boolean isTestModeEnabled()
    {
        return isTestModeEnabled;
    }

    /**
     * Prepare test ad and display ad related info
     */
    private static void displayTestAd(Activity activity, String adType)
    {
        // These context flags are passed through so the test display can show waterfall and
        // moderation state.
        boolean isWaterfallInitialized =  getInstance().getWelviToContext().isWaterFallInitialized();
        boolean isModerated =  getInstance().getWelviToContext().isModerated();


        if(adType.equals("image"))
        {
            InterstitialAdTest.displayTestImage(activity, isWaterfallInitialized, isModerated);
        }

        if(adType.equals("video"))
        {
            InterstitialAdTest.displayTestVideo(activity, isWaterfallInitialized, isModerated);
        }

        if(adType.equals("reward"))
        {
            InterstitialAdTest.displayTestRewarded(activity, isWaterfallInitialized, isModerated);
        }
    }

    /**
     * Clearing resumed after pausing lets the next onResume run its resume step again.
     */
    public static void onPause(Activity activity) {
        getInstance().updateProvidersSDK(ProviderUpdateAction.PAUSE, activity);
        getInstance().resumed = false;
    }

    public static void onResume(Activity activity)
    {

        // Makes a repeated onResume a no-op; for example initializeSDK followed by the host's own
        // onResume resumes providers once.
        if(!getInstance().resumed) {
            getInstance().resumed = true;

            Utilities.onResume();
            // Rebinds the context to the resumed activity, so later show calls and isAvailableAd
            // run on this activity's UI thread.
            getInstance().getWelviToContext().setContext(activity);
            getInstance().updateProvidersSDK(ProviderUpdateAction.RESUME, activity);
        }
    }

    /**
     * Also clears resumed, so a new activity's onResume resumes providers again.
     */
    public static void onDestroy(Activity activity)
    {
        getInstance().updateProvidersSDK(ProviderUpdateAction.DESTROY, activity);
        getInstance().resumed = false;
    }

    public static RewardedAdValues getRewardedAdValues()
    {
        return getInstance().getWelviToContext().getCurrencySettings();
    }

    /**
     * Close the dialog
     */
    public static void hideInterstitial()
    {
        // Dismisses whichever managers report showing, on the caller's thread; each manager is
        // checked independently.
        if(getInstance().getWelviToContext().getInterstitialAdsManager().isShowing())
            getInstance().getWelviToContext().getInterstitialAdsManager().dismiss();

        if(getInstance().getWelviToContext().getImageAdsManager().isShowing())
        {
            getInstance().getWelviToContext().getImageAdsManager().dismiss();
        }

        if(getInstance().getWelviToContext().getVideoAdsManager().isShowing())
        {
            getInstance().getWelviToContext().getVideoAdsManager().dismiss();
        }

        if(getInstance().getWelviToContext().getRewardedAdsManager().isShowing())
        {
            getInstance().getWelviToContext().getRewardedAdsManager().dismiss();
        }
    }




    /**
     * Forwards the action only to initialized managers; the native manager is not included.
     */
    private void updateProvidersSDK(ProviderUpdateAction action, Activity activity){
        AdsATALog.i("WelviToSDK: Activity." + "updateProvidersSDK" + "(" + action + ")");

        if(getWelviToContext().getInterstitialAdsManager().isInitialized())
        {
            getWelviToContext().getInterstitialAdsManager().updateProvidersSDK(action, activity);
        }

        if(getWelviToContext().getImageAdsManager().isInitialized())
        {
            getWelviToContext().getImageAdsManager().updateProvidersSDK(action, activity);
        }

        if(getWelviToContext().getVideoAdsManager().isInitialized())
        {
            getWelviToContext().getVideoAdsManager().updateProvidersSDK(action, activity);
        }

        if(getWelviToContext().getRewardedAdsManager().isInitialized())
        {
            getWelviToContext().getRewardedAdsManager().updateProvidersSDK(action, activity);
        }


    }
}
