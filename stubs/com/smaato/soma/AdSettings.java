/* Stand-in for the Smaato SDK, which can't be had here (see standin.StandInAd). */
package com.smaato.soma;

public class AdSettings {
    private long publisherId;
    private long adspaceId;

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdspaceId(long adspaceId) {
        this.adspaceId = adspaceId;
    }

    public void setAdType(AdType adType) {
    }

    public void setAdDimension(AdDimension adDimension) {
    }

    /**
     * Ads fill only for a publisher and an adspace.
     */
    public boolean isValid() {
        return publisherId > 0 && adspaceId > 0;
    }

    public String unit() {
        return publisherId + "/" + adspaceId;
    }
}
