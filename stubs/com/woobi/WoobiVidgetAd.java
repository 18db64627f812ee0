/* Stand-in for the Woobi SDK, which can't be had here (see standin.StandInAd). */
package com.woobi;

import standin.StandInAd;

public class WoobiVidgetAd {
    private String appId;
    private boolean incentivized = true;

    WoobiVidgetAd(String appId) {
        this.appId = appId;
    }

    public void setClientId(String clientId) {
    }

    public void setGetPointsListener(WoobiGetPointsListener listener, String currency) {
    }

    public void setUserAge(int age) {
    }

    public void setUserGender(String gender) {
    }

    public void requestNonIncentVideo() {
        incentivized = false;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * No video is shown; an incentivized request always rewards 1 with multiplier 1, unlike the
     * real SDK, which plays a served ad.
     */
    public void getAndShow() {
        final WoobiEventListener listener = Woobi.listener;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onShowVidget();
                if (incentivized)
                    listener.onVideoReward(1, 1);
                listener.onCloseVidget();
            }
        });
    }
}
