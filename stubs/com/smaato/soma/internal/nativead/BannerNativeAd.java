/* Stand-in for the Smaato SDK, which can't be had here (see standin.StandInAd). */
package com.smaato.soma.internal.nativead;

import java.util.Collections;
import java.util.List;

import standin.StandInAd;

/**
 * A native ad of an adspace.
 */
public class BannerNativeAd {
    private final String unit;

    public BannerNativeAd(String unit) {
        this.unit = unit;
    }

    public String getTitle() {
        return "Smaato native ad";
    }

    public String getText() {
        return "Adspace " + unit;
    }

    public String getIconImageUrl() {
        return StandInAd.url("smaato", unit, "icon.png");
    }

    public String getMainImageUrl() {
        return StandInAd.url("smaato", unit, "main.png");
    }

    public String getClickToActionText() {
        return "Open";
    }

    public String getClickToActionUrl() {
        return StandInAd.url("smaato", unit, "landing");
    }

    /**
     * The stand-in counts impressions itself, so there are no beacons to call.
     */
    public List<String> getBeacons() {
        return Collections.emptyList();
    }
}
