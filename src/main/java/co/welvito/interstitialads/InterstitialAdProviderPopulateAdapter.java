/*
 * Fills the given list with the interstitial providers for a waterfall.
 */
package co.welvito.interstitialads;

import java.util.List;

public interface InterstitialAdProviderPopulateAdapter {
    void populate(List<InterstitialProvider> adProvidersList);
}
