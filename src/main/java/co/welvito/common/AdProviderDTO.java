/*
 * Holds one provider's configuration and its show-frequency state: identifiers, weight and eCPM as
 * strings, app credentials, a cap of maxShows shows that lifts after inactiveTimeout seconds, and
 * per-banner-size credentials. incShow records a show, shouldShow checks the cap, and addSize
 * builds the list that getBannerForSize searches.
 */
package co.welvito.common;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AdProviderDTO implements IAdProviderDTO {

    private String providerId;

    private String providerName;

    private String weight;

    private String ecpm;

    private String appId;
    private int appIdInt;

    private String appKey;

    /**
     * A zero in either maxShows or inactiveTimeout turns the cap off in shouldShow.
     */
    private int maxShows = 0;

    private int inactiveTimeout = 0;

    private int showCount = 0;

    /**
     * Epoch seconds of the last incShow call, compared against inactiveTimeout in shouldShow.
     */
    private long lastShowTime = 0;

    public static class BannerSize {
        int width;
        int height;
        String appId;
        String appKey;

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }
    }

    private List<BannerSize> sizes = new ArrayList<BannerSize>();

    @Override
    public String getProviderName() {
        return providerName;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Override
    public String getProviderWeight() {
        return weight;
    }

    @Override
    public String getProviderECPM() {
        return ecpm;
    }

    @Override
    public void setProviderName(String name) {
        providerName = name;
    }

    @Override
    public void setProviderId(String id) {
        providerId = id;
    }

    @Override
    public void setProviderWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public void setProviderECPM(String ecpm) {
        this.ecpm = ecpm;
    }

    @Override
    public void setAppId(String id) {
        appId = id;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    public void setAppIdInt(final int id) {
        appIdInt = id;
    }

    public int getAppIdInt() {
        return appIdInt;
    }

    @Override
    public void setAppKey(String key) {
        appKey = key;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    public int getMaxShows() {
        return maxShows;
    }

    public void setMaxShows(int maxShows) {
        this.maxShows = maxShows;
    }

    public int getInactiveTimeout() {
        return inactiveTimeout;
    }

    public void setInactiveTimeout(int inactiveTimeout) {
        this.inactiveTimeout = inactiveTimeout;
    }

    public void incShow() {
        ++showCount;
        lastShowTime = new Date().getTime() / 1000;
    }

    /**
     * Has a side effect: once the cap is reached and inactiveTimeout seconds have passed, it
     * resets showCount. Example: maxShows 3, timeout 60, third show at second 100; a call at 130
     * returns false, and a call at 160 returns true with the count back to 0.
     */
    public boolean shouldShow() {
        if (maxShows == 0 || inactiveTimeout == 0)
            return true;
        if (showCount < maxShows)
            return true;

        long now = new Date().getTime() / 1000;
        if ((now - lastShowTime) >= inactiveTimeout) {
            showCount = 0;
            return true;
        }
        return false;
    }

    public void resetBan() {
        showCount = 0;
    }

    public void addSize(int width, int height, final String appId, final String appKey) {
        BannerSize bs = new BannerSize();
        bs.width = width;
        bs.height = height;
        bs.appId = appId;
        bs.appKey = appKey;
        // Index 0 always holds the widest entry: a wider size goes to the front and any other is
        // appended, so only the first slot is ordered. Adding widths 320, 300 then 728 gives 728,
        // 320, 300.
        int idx = sizes.size();
        if (idx > 0) {
            BannerSize bsz = sizes.get(0);
            if (bs.width > bsz.width)
                idx = 0;
        }

        sizes.add(idx, bs);
    }

    public BannerSize getBannerForSize(int width, int height) {
        BannerSize bs = new BannerSize();
        bs.width = width;
        bs.height = height;
        bs.appId = getAppId();
        bs.appKey = getAppKey();

        // Returns the first stored size that fits, in list order; a requested dimension of 0 or
        // less is not checked. With sizes 728x90 and 320x50, a 480x80 request skips 728 and
        // returns 320x50. If none fits, or both dimensions are 0 or less, a new entry with the
        // provider's own credentials is returned.
        if (width > 0 || height > 0) {
            for (BannerSize bsz : sizes) {
                if (!(width < bsz.width && width > 0 ||
                        height < bsz.height && height > 0)) {
                    return bsz;
                }
            }
        }
        return bs;
    }
}
