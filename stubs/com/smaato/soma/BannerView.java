/* Stand-in for the Smaato SDK, which can't be had here (see standin.StandInAd). */
package com.smaato.soma;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.smaato.soma.exception.AdReceiveFailed;
import com.smaato.soma.internal.requests.settings.UserSettings;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAd;

/**
 * In this stub a load fills only when the ad settings hold a publisher and an adspace id, and no
 * ad server is contacted, unlike the SDK's banner, which requests its ad over the network.
 */
public class BannerView extends FrameLayout {
    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();
    private final List<AdListenerInterface> listeners = new ArrayList<>();
    private AlertBannerStateListener alertListener;

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void addAdListener(AdListenerInterface listener) {
        listeners.add(listener);
    }

    public void setAlertBannerStateListener(AlertBannerStateListener listener) {
        alertListener = listener;
    }

    public void setAutoReloadEnabled(boolean enabled) {
    }

    public void asyncLoadNewBanner() {
        final boolean fill = adSettings.isValid();
        removeAllViews();
        if (fill)
            addView(StandInAd.banner(getContext(), "Smaato", adSettings.unit(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertListener != null)
                        alertListener.onWillLeaveActivity();
                }
            }));
        final ReceivedBannerInterface banner = new ReceivedBannerInterface() {
            @Override
            public BannerStatus getStatus() {
                return fill ? BannerStatus.SUCCESS : BannerStatus.ERROR;
            }

            @Override
            public String getErrorMessage() {
                return fill ? null : "No publisher or adspace id";
            }
        };
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                for (AdListenerInterface listener : listeners) {
                    try {
                        listener.onReceiveAd(new AdDownloaderInterface() {
                        }, banner);
                    } catch (AdReceiveFailed e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
