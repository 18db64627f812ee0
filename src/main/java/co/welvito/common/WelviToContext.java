/*
 * Central per-session state for the SDK: the constructor builds one InterstitialAdsManager each
 * for general, image, video and rewarded ads plus native and banner managers, all given this
 * object, and empty maps for providers, provider queues, targeting parameters and disabled
 * providers per zone. setContext stores the Activity and reads the plugin name from the app's
 * manifest meta-data. prepareProviders hands the JSON config to AdProviderParser and takes the
 * currency settings from it using the "reward" argument. Getters return the live maps, so changes
 * made through them are seen by every holder of this context.
 */
package co.welvito.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import co.welvito.adbanner.BannerAdsManager;
import co.welvito.init.WelviTo;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialListener;
import co.welvito.interstitialads.rewarded.RewardedAdValues;
import co.welvito.logger.AdsATALog;
import co.welvito.nativeads.NativeAdsManager;
import co.welvito.nativeads.OnNativeAdsAvailabilityListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class WelviToContext {
    private Activity activity;
    private InterstitialListener interstitialListener;
    private OnNativeAdsAvailabilityListener onNativeAdsAvailabilityListener;

    private WelviToSdkPlugin welvitoSdkPlugin;
    private String welvitoSdkKey;

    private Personagraph personagraph;
    private InterstitialAdsManager interstitialAdsManager;
    private InterstitialAdsManager imageAdsManager;
    private InterstitialAdsManager videoAdsManager;
    private InterstitialAdsManager rewardedAdsManager;

    private NativeAdsManager nativeAdsManager;

    private BannerAdsManager bannerAdsManager;

    /**
     * Outer key is the ad type and inner key the provider name, matching the arguments of
     * putProvider and getProvider.
     */
    private Map<String, Map<String, AdProviderDTO>> providersMap;

    private Map<String, List<String>> providersQueues;

    private Map<String, String> targetingParams;

    /**
     * Maps a zone ID to the provider IDs banned in that zone; each list holds a given ID at most
     * once.
     */
    private Map<String, List<String>> disabledProviders;

    private Boolean isWaterFallInitialized = false;

    private Boolean isModerated = false;

    private Boolean isInHouseUsed = false;

    /**
     * Placeholder with an empty first value and "0" as the second until prepareProviders replaces
     * it.
     */
    private RewardedAdValues currencySettings = new RewardedAdValues("", "0");

    public WelviToContext(WelviTo instance) {
        if (instance == null)
            throw new IllegalArgumentException("WelviTo can't be null");

        // Personagraph is optional: it is built only if both its wrapper and the PGAgent class
        // load. NoClassDefFoundError is caught too, for a wrapper that loads but references a
        // missing class; either way personagraph stays null and getPersonagraph returns null.
        try {
            Class.forName("co.welvito.common.Personagraph");
            Class.forName("com.personagraph.api.PGAgent");
            personagraph = new Personagraph(this);
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            AdsATALog.i("Personagraph is not installed");
        }

        // Four distinct instances are created, and each getter below returns its own one.
        interstitialAdsManager = new InterstitialAdsManager(this);
        imageAdsManager = new InterstitialAdsManager(this);
        videoAdsManager = new InterstitialAdsManager(this);
        rewardedAdsManager = new InterstitialAdsManager(this);

        nativeAdsManager = new NativeAdsManager(this);

        bannerAdsManager = new BannerAdsManager(this);

        providersMap = new HashMap<>();

        providersQueues = new HashMap<>();

        targetingParams = new HashMap<>();

        disabledProviders = new HashMap<>();
    }

    //region access to market
    public Personagraph getPersonagraph() {
        return personagraph;
    }

    public InterstitialAdsManager getInterstitialAdsManager(){
        return interstitialAdsManager;
    }

    public InterstitialAdsManager getImageAdsManager(){
        return imageAdsManager;
    }

    public InterstitialAdsManager getVideoAdsManager(){
        return videoAdsManager;
    }

    public InterstitialAdsManager getRewardedAdsManager(){
        return rewardedAdsManager;
    }

    public NativeAdsManager getNativeAdsManager(){
        return nativeAdsManager;
    }

    public BannerAdsManager getBannerAdsManager() {
        return bannerAdsManager;
    }
    //endregion

    //region Action's listeners
    public void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public InterstitialListener getInterstitialListener(){
        return interstitialListener;
    }

    public void setOnNativeAdsAvailabilityListener(OnNativeAdsAvailabilityListener listener) {
        onNativeAdsAvailabilityListener = listener;
    }

    public OnNativeAdsAvailabilityListener getOnNativeAdsAvailabilityListener() {
        return onNativeAdsAvailabilityListener;
    }
    //endregion

    public void setContext(Activity context) {
        // Replaces the Activity on every call, but loadMetadata reads the manifest only on the
        // first call; getActivity and getContext return null until this has run.
        activity = context;
        loadMetadata();
    }

    public Activity getActivity() { return activity; }

    public Context getContext() { return activity; }

    public WelviToSdkPlugin getSdkPlugin() { return welvitoSdkPlugin; }

    public String getSdkKey() { return welvitoSdkKey; }

    public void setSdkKey(String sdkKey) {
        welvitoSdkKey = sdkKey;
    }

    public void setAdId(String id) {
        adId = id;
    }

    public String getAdId() { return adId; }

    private String adId;

    /**
     * Runs at most once. Once welvitoSdkPlugin is non-null it is never reread. Any failure leaves it
     * at ANDROID, which is set before the lookup.
     */
    private void loadMetadata() {
        if (welvitoSdkPlugin == null) {
            welvitoSdkPlugin = WelviToSdkPlugin.ANDROID;
            try {
                ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(
                        activity.getPackageName(), PackageManager.GET_META_DATA);
                // ai.metaData is null when the app declares no meta-data, which lands in the
                // NullPointerException handler; a missing key only logs, and fromName(null) yields
                // ANDROID.
                String plugin = ai.metaData.getString("welvito.sdk.plugin");
                if (plugin == null)
                    Log.e("WelviToSDK", "Failed to load meta-data, NameNotFound: welvito.sdk.plugin");
                welvitoSdkPlugin = WelviToSdkPlugin.fromName(plugin);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("WelviToSDK", "Failed to load meta-data, NameNotFound: " + e.getMessage());
            } catch (NullPointerException e) {
                Log.e("WelviToSDK", "Failed to load meta-data, NullPointer: " + e.getMessage());
            } catch (RuntimeException e) {
                Log.e("WelviToSDK", "Failed to load meta-data, NullPointer: " + e.getMessage());
            } catch (Exception e) {
                Log.e("WelviToSDK", "Failed to load meta-data, NullPointer: " + e.getMessage());
            }
        }
    }

    // config
    public void prepareProviders(JSONObject json) {
        AdProviderParser parser = new AdProviderParser(this);
        parser.parse(json);

        // Runs after the parser, so each call replaces the previous currency settings with those
        // parsed from this JSON.
        currencySettings  = AdProviderParser.parseCurrencySettings(json, "reward");
    }

    public RewardedAdValues getCurrencySettings(){
        return currencySettings;
    }

    public Map<String, List<String>> getProvidersQueues() {
        return  providersQueues;
    }

    public Map<String, Map<String, AdProviderDTO>> getProvidersMap(){
        return providersMap;
    }

    public void putProvider(final String type, final String name, AdProviderDTO provider) {
        // Creates the inner map for the first provider of a type; a second provider with the same
        // type and name replaces the first.
        Map<String, AdProviderDTO> typeProviders = providersMap.get(type);
        if (typeProviders == null) {
            typeProviders = new HashMap<>();
            providersMap.put(type, typeProviders);
        }
        typeProviders.put(name, provider);
    }

    public AdProviderDTO getProvider(final String type, final String name) {
        Map<String, AdProviderDTO> typeProviders  = providersMap.get(type);
        // Returns null both for an unknown type and for an unknown name within a known type.
        return null != typeProviders ? typeProviders.get(name) : null;
    }
    //end config

    //region Targeting tests
    public void setTargetingParam(String key, String val) {
        targetingParams.put(key, val);
    }

    public String getTargetingParam(String key) {
        return targetingParams.get(key);
    }

    public Map<String, String> getTargetingParams() {
        return targetingParams;
    }
    //endregion

    //region Banned providers
    public void disableProvider(String zoneId, String providerId) {
        List<String> disabledIds = disabledProviders.get(zoneId);
        if (disabledIds == null) {
            disabledIds = new ArrayList<>();
            disabledProviders.put(zoneId, disabledIds);
        }
        if (!disabledIds.contains(providerId))
            disabledIds.add(providerId);
    }

    /**
     * A zone never passed to disableProvider counts as having nothing disabled.
     */
    public boolean isProviderDisabled(String zoneId, String providerId) {
        List<String> disabledIds = disabledProviders.get(zoneId);
        if (disabledIds == null)
            return false;
        return disabledIds.contains(providerId);
    }
    //endregion

    public boolean isWaterFallInitialized() {
        // Unboxes the Boolean field, so after setIsWaterFallInitialized(null) this call throws
        // NullPointerException; isModerated behaves the same, while isInHouseUsed returns the
        // Boolean as is and can return null.
        return isWaterFallInitialized;
    }

    public void setIsWaterFallInitialized(Boolean isWaterFallInitialized) {
        this.isWaterFallInitialized = isWaterFallInitialized;
    }

    public boolean isModerated() {
        return isModerated;
    }

    public void setIsModerated(Boolean isModerated) {
        this.isModerated = isModerated;
    }


    public Boolean isInHouseUsed() {
        return isInHouseUsed;
    }

    public void setIsInHouseUsed(Boolean isInHouseUsed) {
        this.isInHouseUsed = isInHouseUsed;
    }
}
