/*
 * Hosts a banner ad inside a LinearLayout. The view creates its WelviToBanner manager during field
 * initialization and registers that manager with the SDK context. The manager then passes this
 * container to the providers it initializes. Calls to addView, removeAllViews and loadNextAd are
 * posted to the main looper, so they can come from any thread. Auto refresh is driven by
 * setRefreshInterval: a nonzero interval schedules refreshAd on a single-thread executor, and each
 * run reloads through the manager and then schedules the next run until isPause or isAutoRefreshAd
 * stops it. Detaching shuts that executor down, and pause, resume and destroy forward lifecycle
 * actions to the providers.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.WelviToSdkPlugin;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.Utilities;
import co.welvito.init.WelviTo;
import co.welvito.logger.AdsATALog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Banner view that owns one WelviToBanner and optionally reloads ads on a timer.
 */
public final class BannerAdContainer extends LinearLayout {
    /**
     * Created during field initialization, before either constructor body runs, so createBanner
     * can already look up the SDK context for it.
     */
    WelviToBanner manager = new WelviToBanner(this);
    private BannerListener bannerListener;

    /**
     * Single-thread scheduler for auto refresh; detachBanner shuts it down and sets it to null,
     * and refreshAd creates a new one when it finds null.
     */
    private ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture future;
    /**
     * Set by pause and detachBanner and cleared by resume and onAttachedToWindow; a scheduled
     * refresh run that sees it true stops scheduling further runs.
     */
    private boolean isPause = false;

    private boolean isAutoRefreshAd = false;
    /**
     * Zero disables auto refresh; setRefreshInterval keeps any other value within 25 to 120
     * seconds.
     */
    private int refreshInterval = 0;//in sec

    public BannerAdContainer(Context context) {
        super(context);
        createBanner(context);
    }

    public BannerAdContainer(final Context context, AttributeSet attrs) {
        super(context, attrs);
        createBanner(context);
    }

    private void createBanner(Context context) {

        // The cast requires the context to be an Activity; any other Context type throws
        // ClassCastException while the view is being constructed.
        Activity activity = (Activity) context;

        WelviToContext aContext = WelviTo.getWelviToContextForBanner(manager);
        aContext.setContext(activity);

        // Centers the banner for every plugin except B4A, which keeps the default LinearLayout
        // gravity.
        if (!aContext.getSdkPlugin().equals(WelviToSdkPlugin.B4A)) {
            this.setGravity(Gravity.CENTER);
        }
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    public void addView(final View child, final ViewGroup.LayoutParams params) {
        // Posting to the main looper lets views be delivered from background threads; the child is
        // added later, not before this method returns.
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (child != null) {
                    // A child whose tag matches a current child is not added again, so delivering
                    // the same view twice only invalidates; any other view replaces all current
                    // children.
                    if (!containView(child.getTag())) {
                        BannerAdContainer.super.removeAllViews();
                        // Tags the view with its hash code so that a later addView of the same
                        // instance, with the tag unchanged, is recognized by containView.
                        child.setTag(child.hashCode());
                        BannerAdContainer.super.addView(child, params);
                    }
                    BannerAdContainer.super.invalidate();
                } else {
                    AdsATALog.i("#WARNING: BannerAdContainer.addView() Banner view empty!");
                }
            }
        });
    }

    /**
     * Returns true when any current child carries an equal tag; a null tag never matches, so an
     * untagged view always counts as new.
     */
    private boolean containView(Object tag) {
        if (tag != null) {
            int chCnt = getChildCount();
            for (int inx = 0; inx < chCnt; inx++) {
                View child = getChildAt(inx);
                Object tagObj = child.getTag();
                if (tagObj != null && tagObj.equals(tag)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void removeAllViews() {
        // Removal is posted to the same main looper as addView, so a removeAllViews followed by
        // addView from one thread runs in that order on the main thread.
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BannerAdContainer.super.removeAllViews();
            }
        });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the manager for priority list callbacks each time the view is attached.
        manager.attach();

        if (isAutoRefreshAd) {
            // Clears the pause that detachBanner set, otherwise the scheduled run would stop itself.
            isPause = false;
            // refreshAd also creates a new worker, because detachBanner shut down and dropped the
            // old one.
            refreshAd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the refresh timer before the view leaves the window.
        detachBanner();
        super.onDetachedFromWindow();
    }

    public void loadNextAd() {
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                manager.loadNextAd();
            }
        });
    }

    private boolean isEnableAutoRefreshAd() {
        return isAutoRefreshAd;
    }

    private void setEnableAutoRefreshAd(boolean autoRefreshAd) {
        isAutoRefreshAd = autoRefreshAd;
        // Providers' own auto refresh is switched off while the container drives refresh, and
        // switched on when it does not.
        manager.setAutoRefreshProvidersSDK(!autoRefreshAd);

        if (autoRefreshAd) refreshAd();
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(int refreshInterval) {
        // Example: 10 becomes 25 and 300 becomes 120, each with a warning, while 0 and 60 are kept
        // as given; a negative value also becomes 25.
        if (refreshInterval == 0) {
            this.refreshInterval = refreshInterval;
        } else if (refreshInterval >= 25 && refreshInterval <= 120) {
            this.refreshInterval = refreshInterval;
        } else {
            this.refreshInterval = refreshInterval >= 25 ? 120 : 25;
            AdsATALog.i(String.format("#WARNING: Please set refreshInterval between 25 and 120 sec. Current value is set to %d sec.", this.refreshInterval));
        }
        // Any stored value above zero turns auto refresh on and schedules the first reload; zero
        // turns it off.
        setEnableAutoRefreshAd(this.refreshInterval > 0);
    }

    private void refreshAd() {
        // Cancelling the previous run first means a repeated call does not leave an older reload
        // pending alongside the new one.
        if (future != null) {
            future.cancel(false);
        }

        if (worker == null) {
            worker = Executors.newSingleThreadScheduledExecutor();
        }
        // Each run fires refreshInterval seconds after scheduling, reloads, then schedules the
        // next run, forming a fixed-delay chain. If the interval is 0, the run fires at once but
        // finds isAutoRefreshAd false and stops.
        future = worker.schedule(new Runnable() {
            @Override
            public void run() {
                if (isAutoRefreshAd && !isPause) {
                    // loadNextAd only posts to the main thread, so the next run is scheduled
                    // without waiting for the ad to load.
                    loadNextAd();
                    AdsATALog.i(String.format("#BANNER AD CONTAINER =refreshInterval=(%d sec.) RELOAD %d", refreshInterval, Thread.currentThread().getId()));
                    refreshAd();
                } else {
                    future.cancel(false);
                }
            }
        }, refreshInterval, TimeUnit.SECONDS);
    }

    private void detachBanner() {
        try {
            this.isPause = true;
            if (future != null) {
                // Cancels with interruption and drops the reference, so a later refreshAd starts a
                // new chain.
                future.cancel(true);
                future = null;
            }

            if (worker != null) {
                worker.shutdown();
                worker = null;
            }

            AdsATALog.i("#BANNER AD CONTAINER detached!");
        } catch (Exception e) {
            AdsATALog.i("#BANNER AD CONTAINER detached error:");
            e.printStackTrace();
        }
    }

    public void pause() {
        // The flag is set before the providers are paused, so a refresh run that fires meanwhile
        // does not reload.
        this.isPause = true;
        // Relies on the same Activity context that createBanner requires.
        manager.updateProvidersSDK(ProviderUpdateAction.PAUSE, (Activity) this.getContext());
    }

    public void resume() {
        manager.updateProvidersSDK(ProviderUpdateAction.RESUME, (Activity) this.getContext());
        this.isPause = false;
        // Restarts the timer chain; with auto refresh off, the scheduled run just cancels itself.
        refreshAd();
    }

    public void destroy() {
        manager.updateProvidersSDK(ProviderUpdateAction.DESTROY, (Activity) this.getContext());
        manager.destroy();
    }

    protected void notifyBannerLoad() {

        Utilities.checkActivityLifeCycleSync( );

        Activity activity = (Activity) this.getContext();
        if (bannerListener != null  && activity != null)  {
            // The listener is always invoked on the UI thread, whichever thread reported the load.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    bannerListener.onBannerLoad();
                }
            });
        }
    }

    protected void notifyBannerFailedToLoad() {

        Utilities.checkActivityLifeCycleSync( );

        Activity activity = (Activity) this.getContext();
        if (bannerListener != null  && activity != null)  {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    bannerListener.onBannerFailedToLoad();
                }
            });
        }
    }

    protected void notifyBannerClicked() {
        Activity activity = (Activity) this.getContext();
        if (bannerListener != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    bannerListener.onBannerClicked();
                }
            });
        }

       // After a click the banner requests a new ad, even when no listener is set.
       loadNextAd();
    }
}
