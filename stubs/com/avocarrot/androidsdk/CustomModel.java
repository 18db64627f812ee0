/* Stand-in for the Avocarrot SDK, which can't be had here (see standin.StandInAd). */
package com.avocarrot.androidsdk;

import java.util.Collections;
import java.util.List;

import standin.StandInAd;

/**
 * A native ad of a placement.
 */
public class CustomModel {
    private final String placement;

    CustomModel(String placement) {
        this.placement = placement;
    }

    /**
     * The text and rating are fixed here; Avocarrot gives each ad its own.
     */
    public String getTitle() {
        return "Avocarrot native ad";
    }

    public String getDescription() {
        return "Placement " + placement;
    }

    public String getIconUrl() {
        return StandInAd.url("avocarrot", placement, "icon.png");
    }

    public String getImageUrl() {
        return StandInAd.url("avocarrot", placement, "image.png");
    }

    public String getCTAText() {
        return "Open";
    }

    public List<String> getClickUrls() {
        return Collections.singletonList(StandInAd.url("avocarrot", placement, "click"));
    }

    public Double getRating() {
        return 4.0;
    }

    /**
     * The stand-in counts impressions itself, so there are no tracking addresses to call.
     */
    public List<String> getImpressionUrls() {
        return Collections.emptyList();
    }
}
