/*
 * Runs a waterfall of interstitial ad providers kept in the order a populate adapter fills them.
 * Non-RTB providers are started one at a time, and each successful load chains the next start
 * until ACTIVE_PROVIDER_LIMIT loads are counted. A show walks the list from adProviderIndex to the
 * first provider that matches the ad type and has an ad loaded. An RTB provider is started only
 * when the walk reaches it, and the walk then resumes from successInitRTBProvider or
 * failureInitRTBProvider. A timer restarts loading every REINIT_INTERVAL_SEC seconds until some
 * provider loads, and listener events are posted to the activity's UI thread.
 */
package co.welvito.interstitialads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import co.welvito.common.WelviToContext;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.interstitialads.rewarded.RewardedAdValues;
import co.welvito.logger.AdsATALog;
import co.welvito.logger.LogApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class InterstitialAdsManager {
	/**
	 * Once this many loads are counted, providerLoadedSuccess stops chaining starts; isAvailable
	 * and findProviderToShowAd then reset the count and start more if not every provider has
	 * started yet.
	 */
	private static final int ACTIVE_PROVIDER_LIMIT = 2;
	/**
	 * Delay in seconds before each checkInitialization run.
	 */
	private static final int REINIT_INTERVAL_SEC = 10;

	private List<InterstitialProvider> adProvidersList = new ArrayList<InterstitialProvider>();
	/**
	 * Position where the next show walk resumes; it returns to 0 after a show and when the walk
	 * runs off the end of the list.
	 */
	private int adProviderIndex = 0;
	/**
	 * Fallback that displayInterstitial shows when the walk finds nothing, and the target of
	 * dismiss; it starts as the first listed provider and then becomes the latest loaded or shown
	 * one.
	 */
	private InterstitialProvider reservedProvider = null;
	private boolean firstAdLoad = true;
	/**
	 * Set when the last list entry is started, or when the list holds only RTB providers; while
	 * set, startInitializationNextProvider starts nothing.
	 */
	private boolean allInitialized = false;
	private boolean isShowing;
	/**
	 * True while an RTB provider's answer is pending; showInterstitial does nothing until one of
	 * the RTB callbacks clears it.
	 */
	private boolean isInitializedWaiting = false;
	/**
	 * Loads counted since the last reset; checkInitialization keeps retrying while it is 0.
	 */
	private int loadedProviderCount = 0;
	/**
	 * Recounted on each startInitializationNextProvider pass, so isOnlyRTBWaterfall stays false
	 * until the first pass has run.
	 */
	private int rtbProviderCount = 0;
	/**
	 * Set when a show is asked for before any provider exists, so that providerLoadedSuccess shows
	 * the first ad that loads; cleared by a successful show or a non-RESUME lifecycle action.
	 */
	private boolean tryShowWhenNotInitialized = false;
	private String mAdType = "interstitial";
	private ScheduledExecutorService checkInitializationWorker = null;
	private ScheduledFuture checkInitializationFuture = null;
	/**
	 * Kept in a field so the RTB callbacks resume the walk with the same shouldShow setting.
	 */
	private boolean isWithLimit;

	protected String getAdType() {
		return mAdType;
	}

	/**
	 * Logger of the walk in progress, shared by the recursion, the RTB callbacks and click
	 * reports; cleared when an ad closes, so the next walk makes a new one.
	 */
	private LogApi logApi;

	public WelviToContext getWelviToContext() {
		return aContext;
	}

	private WelviToContext aContext;

	/**
	 * Returns the parsed weight of the first loaded provider in list order, or 0 if none is
	 * loaded. For example, with weights "50" and "30" where only the second is loaded, it returns
	 * 30.
	 */
	public int getHighestAvailableWeight() {
		for (int inx = 0; inx < adProvidersList.size(); inx++) {
			InterstitialProvider providerInst = adProvidersList.get(inx);
			if (providerInst.isAvailable()) {
				return Integer.parseInt(providerInst.getProvider().getProviderWeight());
			}
		}
		return 0;
	}

	public boolean isShowing() {
		return isShowing;
	}

	/**
	 * The type "interstitial" matches every provider. A list made only of RTB providers always
	 * reports true, since those providers load only when shown. When nothing is available and
	 * loading had stopped at the limit, loading resumes.
	 */
	public boolean isAvailable(String adType) {
		if (!isOnlyRTBWaterfall()) {
			for (int inx = 0; inx < adProvidersList.size(); inx++) {
				InterstitialProvider providerInst = adProvidersList.get(inx);
				if (adType.equals("interstitial") || providerInst.getAdType().equals(adType)) {
					if (providerInst.isAvailable()) {
						return true;
					}
				}
			}
			if (!allInitialized && loadedProviderCount >= ACTIVE_PROVIDER_LIMIT) {
				loadedProviderCount = 0;
				startInitializationNextProvider();
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * True as soon as the adapter produced any provider, even if none has loaded an ad.
	 */
	public boolean isInitialized() {
		return (adProvidersList.size() > 0);
	}

	/**
	 * Ignored while an RTB answer is pending.
	 */
	public void showInterstitial() {
		if (!isInitializedWaiting) {
			displayInterstitial("interstitial");
		}
	}

	public void showInterstitial(String adType) {
		if (!isInitializedWaiting) {
			displayInterstitial(adType);
		}
	}

	private void displayInterstitial(String adType) {
		// With an empty list, the request is remembered so the first load can show it; the walk
		// below still runs and fails.
		if (!isInitialized()) {
			tryShowWhenNotInitialized = true;
			LogApi.send(aContext, adType, false, false, 0, 1, 0, 72417, null, "2");
		}
		// When the walk fails, the listener decides whether to force the fallback; with no
		// listener it is forced. An RTB fallback is started and awaited instead of shown directly.
		if (!findProviderToShowAd(aContext.getActivity(), adType)) {
			boolean forceShow = true;
			if (aContext.getInterstitialListener() != null) {
				forceShow = aContext.getInterstitialListener().onInterstitialFailedToShow(adType);
			}
			if ((forceShow) && (reservedProvider != null)) {
				try {
					if (reservedProvider.isRTB()) {
						reservedProvider.initializeProviderSDK(aContext.getActivity());
						isInitializedWaiting = true;
					} else {
						reservedProvider.showAd();
					}
					AdsATALog.i(String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: %s AdProvider[reserved] =%s= show.", adType, reservedProvider.getProvider().getProviderName()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Default walk: it honours shouldShow and makes a new logger.
	 */
	protected boolean findProviderToShowAd(Activity activity, String adType) {
		return findProviderToShowAd(activity, adType, null, true);
	}

	/**
	 * Walks recursively from adProviderIndex, one provider per call. An RTB provider is started
	 * and returns true while its answer is pending. A loaded provider allowed by shouldShow, or
	 * any loaded provider when no limit is set, is shown. Other matching providers are restarted
	 * and skipped. Example with three matching non-RTB providers, none loaded and the limit on:
	 * indexes 0, 1 and 2 are restarted, then index 3 resets bans and walks again without the
	 * limit, restarting all three, and the end branch returns false.
	 */
	protected boolean findProviderToShowAd(Activity activity, String adType, LogApi logger, boolean withLimit) {
		logApi = (logger == null) ? getLogApi() : logger;
		isWithLimit = withLimit;
		// With an empty list, it logs and falls through to false.
		if (adProvidersList.size() <= 0) {
			AdsATALog.i(String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: There is no ready %s AdProviders. Please check WelviTo.isAvailableAd(WelviTo.%s) method or use callbacks.", adType, adType.toUpperCase()));
			logApi.send(false, false, 0, 1, 0, 72416, null);
		} else if (adProvidersList.size() <= adProviderIndex) {
			adProviderIndex = 0;
			// Reaching the end also resumes loading if it had stopped at the limit.
			if (!allInitialized && loadedProviderCount >= ACTIVE_PROVIDER_LIMIT) {
				loadedProviderCount = 0;
				startInitializationNextProvider();
			}
			AdsATALog.i(String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: There is no available %s AdProvider. Probably was initialized wrong adType.", adType));
			logApi.send(false, false, -2, 1, 0, 72414, null);
			return false;
		} else {
			InterstitialProvider providerInst = adProvidersList.get(adProviderIndex);
			if (adType.equals("interstitial") || providerInst.getAdType().equals(adType)) {

				// Returning true here means the show is pending; the outcome arrives through the
				// RTB callbacks.
				if (providerInst.isRTB()) {
					isInitializedWaiting = true;
					providerInst.initializeProviderSDK(activity);
					return true;
				} else if (providerInst.isAvailable() && (providerInst.getProvider().shouldShow() || !isWithLimit)) {
					tryShowWhenNotInitialized = false;
					isShowing = true;
					providerInst.showAd();
					providerInst.getProvider().incShow();
					AdsATALog.i(String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: %s AdProvider[%d] =%s= show.", adType, adProviderIndex, providerInst.getProvider().getProviderName()));
					logApi.send(true, false, adProviderIndex, Integer.parseInt(providerInst.getProvider().getProviderId()), providerInst.getRtbProviderId(), 0, null);
					reservedProvider = providerInst;
					// If the provider shown is the last entry and loading had stopped, the count
					// becomes 1, so one more load brings it back to the limit and stops the chain
					// again.
					if (!allInitialized && loadedProviderCount >= ACTIVE_PROVIDER_LIMIT && adProviderIndex == (adProvidersList.size() - 1)) {
						loadedProviderCount = 1;
						startInitializationNextProvider();
					}
					adProviderIndex = 0;
					return true;
				} else {
					// Restarting a provider with no ad lets it load for a later show.
					providerInst.initializeProviderSDK(activity);
					logApi.send(false, false, adProviderIndex, Integer.parseInt(providerInst.getProvider().getProviderId()), providerInst.getRtbProviderId(), 72414, null);
					adProviderIndex++;
					if (isWithLimit && adProviderIndex >= adProvidersList.size()) {
						adProviderIndex = 0;
						resetBan();
						return findProviderToShowAd(activity, adType, logApi, false);
					} else {
						return findProviderToShowAd(activity, adType, logApi, isWithLimit);
					}
				}

			} else {
				// A provider of another type is skipped without being restarted.
				adProviderIndex++;
				return findProviderToShowAd(activity, adType, logApi, withLimit);
			}

		}
		return false;
	}

	private void resetBan() {
		for (int inx = 0; inx < adProvidersList.size(); inx++) {
			InterstitialProvider providerInst = adProvidersList.get(inx);
			providerInst.getProvider().resetBan();
		}
	}

	/**
	 * Called from a provider's loadSuccess. The pending show runs before reservedProvider is
	 * updated. With the limit at 2, the first load chains one more start and the second load does
	 * not.
	 */
	protected void providerLoadedSuccess(InterstitialProvider provider, String adType) {
		loadedProviderCount++;
		if ((tryShowWhenNotInitialized) && (!isShowing())) {
			displayInterstitial(adType);
		}
		if (loadedProviderCount < ACTIVE_PROVIDER_LIMIT) {
			startInitializationNextProvider();
		}
		AdsATALog.i(String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: %sProvider %s loaded success.", adType, provider.getProvider().getProviderName()));
		reservedProvider = provider;
	}

	/**
	 * Starts only providers whose state is 0.
	 */
	void startInitializationNextProvider() {
		startInitializationNextProvider(true);
	}

	/**
	 * Starts the first non-RTB provider that has not started yet. If every one has started, it
	 * calls itself once with onlyNotStarted false, which restarts the first non-RTB provider.
	 * allInitialized is set when the provider started is the last in the list. rtbProviderCount
	 * is counted anew on each pass.
	 */
	void startInitializationNextProvider(boolean onlyNotStarted) {
		if (!allInitialized) {
			boolean forceInit = false;
			rtbProviderCount = 0;
			for (int inx = 0; inx < adProvidersList.size(); inx++) {
				InterstitialProvider providerInst = adProvidersList.get(inx);
				if (providerInst.isRTB()) {
					rtbProviderCount++;
				} else {
					// State 0 means not started; on the forced pass the first non-RTB provider is
					// started whatever its state.
					if ((providerInst.getInitializationState() == 0) || (!onlyNotStarted)) {
						providerInst.initializeProviderSDK(aContext.getActivity());
						if (inx == (adProvidersList.size() - 1)) {
							allInitialized = true;
						}
						break;
					} else {
						if (inx == (adProvidersList.size() - 1)) {
							forceInit = true;
						}
					}
				}
			}
			if (isOnlyRTBWaterfall()) {
				allInitialized = true;
			}
			// forceInit is set only when the last entry is a non-RTB provider that has already
			// started. With entries [A started, B RTB], nothing is started and no forced pass
			// runs.
			if (forceInit && onlyNotStarted) {
				startInitializationNextProvider(false);
			}
		}
	}

	/**
	 * Replaces the list with the adapter's output in the adapter's order and resets the index and
	 * RTB count; loadedProviderCount and allInitialized are kept as they were.
	 */
	public void createProviderPriorityLists(String adType, InterstitialAdProviderPopulateAdapter populateAdapter) {
		AdsATALog.i(String.format("WelviToSDK: %s module initialization started.", adType));
		try {
			mAdType = adType;
			adProviderIndex = 0;
			rtbProviderCount = 0;
			adProvidersList = new ArrayList<InterstitialProvider>();
			populateAdapter.populate(adProvidersList);
			if (adProvidersList.size() > 0) {
				reservedProvider = adProvidersList.get(0);
				initializeAllProviders();
				AdsATALog.i(String.format("==========\nWelviToSDK: Instantiating %sProvider with the highest eCPM...", adType));
			} else {
				AdsATALog.i(String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: There is no available %s AdProvider for further initialization.", adType));
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The start pass must run first, because it counts the RTB providers that isOnlyRTBWaterfall
	 * reads; a list of only RTB providers gets no retry timer.
	 */
	private void initializeAllProviders() {
		startInitializationNextProvider();
		if (!isOnlyRTBWaterfall()) {
			checkInitialization();
		}
	}

	/**
	 * Runs one delayed check at a time, timed on its own thread and run on the main thread. If no
	 * provider has loaded after REINIT_INTERVAL_SEC, it reports a load failure when initialization had finished, starts
	 * another provider and schedules itself again. The check stops only after some load succeeds.
	 */
	void checkInitialization() {
		// The worker is created on first use and then reused.
		if (checkInitializationWorker == null)
			checkInitializationWorker = Executors.newSingleThreadScheduledExecutor();
		// A pending future means a check is already scheduled, so repeated calls add nothing.
		if (checkInitializationFuture == null) {
			checkInitializationFuture = checkInitializationWorker.schedule(new Runnable() {

				@Override
				public void run() {
					// The check runs on the main thread, where the waterfall's state is kept.
					new Handler(Looper.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							// Cleared first, so that the checkInitialization call below can
							// schedule again.
							checkInitializationFuture = null;
							if (loadedProviderCount == 0) {
								// If every provider was started and still nothing loaded, the
								// listener hears "No Fill" and starting reopens from the first
								// non-RTB provider.
								if (allInitialized && !isAvailable(mAdType)) {
									notifyInterstitialLoadFail();
									allInitialized = false;
								}
								startInitializationNextProvider();
								checkInitialization();
							}
						}
					});
				}
			}, REINIT_INTERVAL_SEC, TimeUnit.SECONDS);
		}
	}

	/**
	 * Only providers that have started get the action. Any action other than RESUME cancels a show
	 * that was waiting for a load.
	 */
	public void updateProvidersSDK(ProviderUpdateAction action, Activity activity) {
		AdsATALog.i("WelviToSDK: " + getClass().getName() + ".updateProvidersSDK(" + action + ")");
		if (action != ProviderUpdateAction.RESUME) {
			tryShowWhenNotInitialized = false;
		}
		for (int inx = 0; inx < adProvidersList.size(); inx++) {
			InterstitialProvider providerInst = adProvidersList.get(inx);
			if (providerInst.getInitializationState() != 0) {
				providerInst.updateProviderSDK(action, activity);
			}
		}

	}

	/**
	 * Logs the crash against the provider's id, parsed as an int.
	 */
	protected void initializeProviderCrash(InterstitialProvider providerInst) {
		if ((providerInst != null) && (providerInst.getProvider() != null)) {
			AdsATALog.i(String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: Provider %s initialize crash.", providerInst.getProvider().getProviderName()));
			LogApi.send(aContext, mAdType, false, false, -3, Integer.parseInt(providerInst.getProvider().getProviderId()), providerInst.getRtbProviderId(), 72418, null, "I");
		}

	}

	/**
	 * Only the fallback provider is dismissed.
	 */
	public void dismiss() {
		if (reservedProvider != null) {
			reservedProvider.dismiss();
		}
	}

	protected boolean isFirstAdLoad() {
		return firstAdLoad;
	}

	protected void notifyFirstInterstitialLoad(final String provider) {
		// Cleared before the listener check, so at most one notification is attempted even when no
		// listener is set.
		firstAdLoad = false;
		Activity activity = aContext.getActivity();
		if (aContext.getInterstitialListener() != null && activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					aContext.getInterstitialListener().onFirstInterstitialLoad(mAdType, provider);
				}
			});
		}
	}

	protected void notifyInterstitialLoadFail() {
		Activity activity = aContext.getActivity();
		if (aContext.getInterstitialListener() != null && activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					aContext.getInterstitialListener().onInterstitialFailLoad(mAdType, "No Fill");
				}
			});
		}
	}

	protected void notifyInterstitialStarted(final String adType, final String provider) {
		Activity activity = aContext.getActivity();
		if (aContext.getInterstitialListener() != null && activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					aContext.getInterstitialListener().onInterstitialStarted(adType, provider);
				}
			});
		}
	}

	/**
	 * The click is logged with the provider's current list index, which indexOf gives as -1 if the
	 * provider is no longer in the list.
	 */
	protected void notifyInterstitialClicked(final InterstitialProvider providerInst) {
		Activity activity = aContext.getActivity();
		if (aContext.getInterstitialListener() != null && activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					(logApi != null ? logApi : getLogApi()).send(true, true, adProvidersList.indexOf(providerInst), Integer.parseInt(providerInst.getProvider().getProviderId()), providerInst.getRtbProviderId(), 0, null);
					aContext.getInterstitialListener().onInterstitialClicked(providerInst.getAdType(), providerInst.getProvider().getProviderName());
				}
			});
		}
	}

	protected void notifyInterstitialClosed(final String adType, final String provider) {
		// Clearing these before notifying gives the next walk a new logger and lets a pending
		// show-on-load run.
		logApi = null;
		isShowing = false;
		Activity activity = aContext.getActivity();
		if (aContext.getInterstitialListener() != null && activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					aContext.getInterstitialListener().onInterstitialClosed(adType, provider);
				}
			});
		}
	}

	public void notifyRewardedCompleted(final String adProvider) {
		Activity activity = aContext.getActivity();
		if (aContext.getInterstitialListener() != null && activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Currency settings are read when the runnable runs on the UI thread, not when
					// the reward is reported.
					RewardedAdValues currency = aContext.getCurrencySettings();
					aContext.getInterstitialListener().onRewardedCompleted(adProvider, currency.getName(), currency.getValue());
				}
			});
		}
	}

	private LogApi getLogApi() {
		return new LogApi(aContext, mAdType);
	}

	/**
	 * False for an empty list; it depends on rtbProviderCount from the latest start pass.
	 */
	protected boolean isOnlyRTBWaterfall() {
		return (adProvidersList.size() > 0 && rtbProviderCount == adProvidersList.size());
	}

	/**
	 * Clears the wait, logs a miss, and advances the walk with the same end-of-list rule as
	 * findProviderToShowAd. With a null activity the index still advances, but the walk does not
	 * resume.
	 */
	public void failureInitRTBProvider(Activity activity, InterstitialProvider providerInst, String adType) {
		isInitializedWaiting = false;
		LogApi logApiInst = (logApi != null ? logApi : getLogApi());
		logApiInst.send(false, false, adProviderIndex, Integer.parseInt(providerInst.getProvider().getProviderId()), providerInst.getRtbProviderId(), 72414, null);
		adProviderIndex++;
		if (isWithLimit && adProviderIndex >= adProvidersList.size()) {
			adProviderIndex = 0;
			resetBan();
			if (activity != null) {
				findProviderToShowAd(activity, adType, logApiInst, false);
			}
		} else {
			if (activity != null) {
				findProviderToShowAd(activity, adType, logApiInst, isWithLimit);
			}
		}
	}

	/**
	 * Applies the same show rule as the walk; an RTB provider with no ad, or one refused by
	 * shouldShow under the limit, is handled as a failure.
	 */
	public void successInitRTBProvider(Activity activity, InterstitialProvider providerInst, String adType) {
		isInitializedWaiting = false;
		LogApi logApiInst = (logApi != null ? logApi : getLogApi());

		if (providerInst.isAvailable() && (providerInst.getProvider().shouldShow() || !isWithLimit)) {
			tryShowWhenNotInitialized = false;
			isShowing = true;
			providerInst.showAd();
			providerInst.getProvider().incShow();
			AdsATALog.i(String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: %s AdProvider[%d] =%s= show.", adType, adProviderIndex, providerInst.getProvider().getProviderName()));
			logApiInst.send(true, false, adProviderIndex, Integer.parseInt(providerInst.getProvider().getProviderId()), providerInst.getRtbProviderId(), 0, null);
			reservedProvider = providerInst;
			if (!allInitialized && loadedProviderCount >= ACTIVE_PROVIDER_LIMIT && adProviderIndex == (adProvidersList.size() - 1)) {
				loadedProviderCount = 1;
				startInitializationNextProvider();
			}
			adProviderIndex = 0;
		} else {
			failureInitRTBProvider(activity, providerInst, adType);
		}
	}
	
	/**
	 * The provider list stays empty until createProviderPriorityLists runs.
	 */
	public InterstitialAdsManager(WelviToContext aContext) {
		if (aContext == null) {
			throw new IllegalArgumentException("WelviToContext can't be null");
		}
		this.aContext = aContext;
	}

}
