/*
 * Base for ad providers: it tracks an initialization state and turns SDK events into manager
 * calls. initializeProviderSDK runs the subclass init on the activity's UI thread and moves state
 * 0 to 1. A thrown exception or error logs a crash, sets state 2, starts the next provider and,
 * for an RTB provider, reports an RTB failure. Subclasses report loads through loadSuccess and
 * loadFail, and user events through start, close, click, rewardComplete and showFailed. RTB
 * subclasses call successInitRTBProvider or failureInitRTBProvider, which update the load state
 * first and then resume the manager's pending show.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.logger.AdsATALog;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class InterstitialProviderBase implements InterstitialProvider {
	/**
	 * Held weakly; the RTB callbacks read it and pass null to the manager once the activity has
	 * been collected.
	 */
	private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);
	protected String mAdType = "interstitial";
	// 0 not started, 1 initialized, 2 unavailable, 3 ad loaded
	protected int initializationState = 0;
	protected Map<String, AdProviderDTO> provider;
	protected AdProviderDTO providerDTO;
	protected InterstitialAdsManager interstitialAdsManager; 

	protected InterstitialProviderBase(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
		mAdType = adType;
		this.provider = provider;
		// The record for this ad type; if the map has no entry for it, getProvider returns null.
		providerDTO = provider.get(adType);
		this.interstitialAdsManager = interstitialAdsManager;
	}

	protected abstract void init(Activity activity);

	@Override
	public AdProviderDTO getProvider() {
		return providerDTO;
	}

	@Override
	public boolean isAvailable() {
		return initializationState == 3;
	}

	@Override
	public void dismiss() {

	}

	@Override
	public void initializeProviderSDK(final Activity activity) {
		// Stored before init runs, so the RTB callbacks can find the activity later.
		mActivity = new WeakReference<Activity>(activity);
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					init(activity);
					AdsATALog.i(String.format("#PROVIDER =%s=(%s) INSTANTIATED", getProvider().getProviderName(), mAdType));
					// Only a provider that has not started moves to 1; a state of 2 or 3 set
					// during init is kept.
					if (initializationState == 0) {
						initializationState = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
					interstitialAdsManager.initializeProviderCrash(InterstitialProviderBase.this);
					// The next provider is started only on the first change to state 2, so
					// repeated failures do not chain extra starts.
					if (initializationState != 2) {
						initializationState = 2;
						interstitialAdsManager.startInitializationNextProvider();
					}
					// A show waits for an RTB provider's answer, so its crash is handed on as one.
					if (isRTB()) {
						interstitialAdsManager.failureInitRTBProvider(activity, InterstitialProviderBase.this, mAdType);
					}
				} catch (Error err) {
					err.printStackTrace();
					interstitialAdsManager.initializeProviderCrash(InterstitialProviderBase.this);
					if (initializationState != 2) {
						initializationState = 2;
						interstitialAdsManager.startInitializationNextProvider();
					}
					// A show waits for an RTB provider's answer, so its crash is handed on as one.
					if (isRTB()) {
						interstitialAdsManager.failureInitRTBProvider(activity, InterstitialProviderBase.this, mAdType);
					}
				}
			}
		});

	}

	@Override
	public boolean isRTB() {
		return false;
	}

	@Override
	public String getAdType() {
		return mAdType;
	}

	@Override
	public int getInitializationState() {
		return initializationState;
	}

	@Override
	public int getRtbProviderId() {
		return 0;
	}

	protected void loadSuccess() {
		// Set before the manager is told, so a show triggered inside providerLoadedSuccess sees
		// this provider as available.
		initializationState = 3;
		interstitialAdsManager.providerLoadedSuccess(this, mAdType);
		AdsATALog.i(String.format("#PROVIDER =%s=(%s) AD AVAILABLE ", getProvider().getProviderName(), mAdType));
		if (interstitialAdsManager.isFirstAdLoad()) {
			interstitialAdsManager.notifyFirstInterstitialLoad(getProvider().getProviderName());
		}
	}

	protected void loadFail(String error) {
		// Uses the same state-2 guard as a crash, so one provider starts the next at most once.
		if (initializationState != 2) {
			initializationState = 2;
			interstitialAdsManager.startInitializationNextProvider();
		} 
		AdsATALog.i(String.format("#PROVIDER =%s=(%s) AD UNAVAILABLE. Error code: %s", getProvider().getProviderName(), mAdType, error));
	}

	protected void start() {
		interstitialAdsManager.notifyInterstitialStarted(mAdType, getProvider().getProviderName());
	}

	protected void close() {
		interstitialAdsManager.notifyInterstitialClosed(mAdType, getProvider().getProviderName());
	}
	
	protected void click() {
		interstitialAdsManager.notifyInterstitialClicked(this);
	}
	
	protected void rewardComplete() {
		interstitialAdsManager.notifyRewardedCompleted(getProvider().getProviderName());
	}

	protected void showFailed() {
		if (interstitialAdsManager.getWelviToContext().getInterstitialListener() != null) {
			interstitialAdsManager.getWelviToContext().getInterstitialListener().onInterstitialFailedToShow(mAdType);
		}
	}

	/**
	 * The RTB ad counts as a normal load before the manager resumes the pending show.
	 */
	public void successInitRTBProvider() {
		loadSuccess();
		interstitialAdsManager.successInitRTBProvider(mActivity.get(), this, mAdType);

	}

	public void failureInitRTBProvider(String error) {
		loadFail(error); 
		interstitialAdsManager.failureInitRTBProvider(mActivity.get(), this, mAdType);
	}

}
