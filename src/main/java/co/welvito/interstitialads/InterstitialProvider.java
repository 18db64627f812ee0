/*
 * Contract the manager uses to drive one ad network: start it, forward lifecycle actions, show or
 * dismiss, and report load state and RTB identity.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

public interface InterstitialProvider {

	AdProviderDTO getProvider();

	String getAdType();

	void initializeProviderSDK(Activity activity);

	void updateProviderSDK(ProviderUpdateAction action, Activity activity);

	void showAd();

	boolean isAvailable();

	void dismiss();

	int getInitializationState();

	boolean isRTB();

	int getRtbProviderId();
}
