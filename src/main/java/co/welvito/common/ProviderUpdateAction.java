package co.welvito.common;

/**
 * Activity lifecycle step forwarded to every provider SDK.
 */
public enum ProviderUpdateAction {
    PAUSE,
    RESUME,
    DESTROY
}
