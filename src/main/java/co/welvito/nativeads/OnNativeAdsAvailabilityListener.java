/*
 * Reports that native ads became available, or gives an error message saying why not.
 */
package co.welvito.nativeads;

public interface OnNativeAdsAvailabilityListener {
    void onAvailable();

    void onError(String error);
}
