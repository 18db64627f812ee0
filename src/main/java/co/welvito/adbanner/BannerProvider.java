/*
 * Contract each banner ad network adapter meets: expose its provider settings, start its SDK
 * inside a BannerAdContainer, load further ads, react to lifecycle actions, and report its
 * initialization state and RTB provider id.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

public interface BannerProvider {
    AdProviderDTO getProviderDTO();

    void setAutoRefresh(boolean autoRefresh);

    void initializeProviderSDK(Context context, BannerAdContainer bac);

    void loadNextAd();

    void updateProviderSDK(ProviderUpdateAction updateAction, Activity activity);

    int getInitializationState();

    int getRtbProviderId();
}
