/* Stand-in for the Instreamatic Adman SDK, which can't be had here (see standin.StandInAd). */
package com.instreamatic.adman;

public final class AdmanId {
    final int siteId;
    final int playerId;

    private AdmanId(int siteId, int playerId) {
        this.siteId = siteId;
        this.playerId = playerId;
    }

    public static AdmanId siteAndPlayerId(int siteId, int playerId) {
        return new AdmanId(siteId, playerId);
    }

    public boolean isValid() {
        return siteId > 0 && playerId > 0;
    }
}
