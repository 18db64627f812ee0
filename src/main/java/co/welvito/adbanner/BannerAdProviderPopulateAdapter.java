/*
 * Package-private contract for filling a list of BannerProvider objects given a queue of strings.
 */
package co.welvito.adbanner;

import java.util.List;

interface BannerAdProviderPopulateAdapter {
    void populate(List<BannerProvider> adProvidersList, List<String> queue);
}
