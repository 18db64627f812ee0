/*
 * Plain holder filled by VASTParser: impression addresses and at most one linear creative with its
 * media files and click-through addresses.
 */
package co.welvito.ads.rtb;

import java.util.ArrayList;
import java.util.List;

/**
 * What the SDK uses of a VAST document.
 */
class VASTAd {
    List<String> impressions = new ArrayList<>();
    Creative creative;

    static class Creative {
        List<MediaFile> mediaFiles = new ArrayList<>();
        List<String> videoClicks = new ArrayList<>();
    }

    static class MediaFile {
        String url;
        int width;
        int height;
    }
}
