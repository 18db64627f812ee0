/*
 * Base class for network-specific native ads: subclasses supply content through the abstract
 * getters, and this class handles impression pings, click-through and expiry. NativeAdView calls
 * attachToView and then trackImpression when an ad is bound, and detachFromView when it is
 * replaced. A CTA click calls displayAndHandleClick, which opens the click URL and then notifies
 * the listener that NativeAdProvider.adLoadSuccess installs. setExpiredDate schedules a one-shot
 * task that posts onAdExpired to the main thread when due, and isExpired checks the same date
 * against the current time.
 */
package co.welvito.nativeads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import co.welvito.logger.AdsATALog;
import co.welvito.requests.AsyncHttpRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class NativeAd {
    protected Context context;
    /**
     * Creation time of the wrapper, set in the constructor.
     */
    protected Date timeStamp;

    /**
     * Null means the ad never expires: isExpired returns false.
     */
    private Date expiredDate;
    /**
     * Pending expiry task; cancelled and replaced when a different date is set.
     */
    private ScheduledFuture expiredFuture;
    private OnAdExpiredListener onAdExpiredListener;
    private OnAdClickListener onAdClickListener;

    public NativeAd(Context context) {
        this.context = context;
        timeStamp = Calendar.getInstance().getTime();
    }

    /**
     * Defaults to false; subclasses may override it.
     */
    public boolean isVideo() {
        return false;
    }

    public abstract String getTitle();

    public abstract String getDescriptionText();

    public abstract String getIconUrl();

    public abstract float getIconWidth();

    public abstract float getIconHeight();

    public abstract String getImageUrl();

    public abstract float getImageWidth();

    public abstract float getImageHeight();

    public abstract String getCtaText();

    public abstract String getClickUrl();

    public abstract String getImpressionTrackingUrl();

    public abstract float getStarRaiting();

    Date getTimeStamp() {
        return timeStamp;
    }

    /**
     * Sends a request to the impression URL and ignores both the response and any error; a null
     * URL sends nothing. The getter is called twice, so it must return the same value both times.
     */
    void trackImpression() {
        if (getImpressionTrackingUrl() != null) {
            AsyncHttpRequest.executeRequest(getImpressionTrackingUrl(), new AsyncHttpRequest.ResponseHandler() {
                @Override
                public void onSuccess(int code, String response) {

                }

                @Override
                public void onError(int code, String error, String response) {

                }
            });
        }
    }

    /**
     * The default does nothing; subclasses that hand views to an SDK override this and
     * detachFromView.
     */
    void attachToView(final NativeAdView nativeAdView) {

    }

    void detachFromView() {

    }

    /**
     * The listener is notified even when the click URL is null and no browser opens.
     */
    void displayAndHandleClick(Context context) {
        openInExternalBrowser(context);
        if (onAdClickListener != null)
            onAdClickListener.onAdClick();
    }

    protected void openInExternalBrowser(Context context) {
        if (getClickUrl() != null) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getClickUrl()));
            // Needed because the given context may not be an Activity, and starting an activity
            // from a non-Activity context requires a new task.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);
        } else AdsATALog.i("#WelviToNative: Can't display ad. Click URL is empty");
    }

    public boolean isExpired() {
        // Example: a date one second in the past gives true; a null date gives false.
        return expiredDate != null && expiredDate.before(new Date());
    }

    protected void setExpiredDate(Date expiredDate) {
        // An equal date keeps the existing schedule. The argument must not be null, since getTime
        // is called on it below.
        if (this.expiredDate == null || !this.expiredDate.equals(expiredDate)) {
            this.expiredDate = expiredDate;
            if (expiredFuture != null) {
                expiredFuture.cancel(false);
                expiredFuture = null;
            }
            // The millisecond difference is divided as a long, so it truncates before rounding:
            // 90999 ms gives 90 seconds. A past date gives a negative delay, and the task then
            // runs at once.
            int seconds = Math.round((this.expiredDate.getTime() - new Date().getTime()) / 1000);
            // Each call creates its own scheduler thread, which ends after its task.
            ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
            expiredFuture = worker.schedule(new Runnable() {
                @Override
                public void run() {
                    if (onAdExpiredListener != null) {
                        // The listener is read when the task runs, so one set after scheduling is
                        // still used; the callback itself runs on the main thread.
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                onAdExpiredListener.onAdExpired(NativeAd.this);
                            }
                        });
                    }
                }
            }, seconds, TimeUnit.SECONDS);
            // Under the default executor policy, shutdown does not cancel the already scheduled
            // delayed task; it only stops new ones.
            worker.shutdown();
        }
    }

    public void setOnAdExpiredListener(OnAdExpiredListener onAdExpiredListener) {
        this.onAdExpiredListener = onAdExpiredListener;
    }

    /**
     * Set by NativeAdProvider.adLoadSuccess so that clicks reach the provider.
     */
    void setOnAdClickListener(OnAdClickListener onAdClickListener) {
        this.onAdClickListener = onAdClickListener;
    }

    public interface OnAdExpiredListener {
        void onAdExpired(NativeAd nativeAd);
    }

    public interface OnAdClickListener {
        void onAdClick();
    }

    /**
     * Calls every getter, so any getter that dereferences SDK objects is run.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(super.toString()).append("\n");
        sb.append("Title:                 ").append(getTitle()).append("\n");
        sb.append("DescriptionText:       ").append(getDescriptionText()).append("\n");
        sb.append("IconUrl:               ").append(getIconUrl()).append("\n");
        sb.append("IconWidth:             ").append(getIconWidth()).append("\n");
        sb.append("IconHeight:            ").append(getIconHeight()).append("\n");
        sb.append("ImageUrl:              ").append(getImageUrl()).append("\n");
        sb.append("ImageWidth:            ").append(getImageWidth()).append("\n");
        sb.append("ImageHeight:           ").append(getImageHeight()).append("\n");
        sb.append("CtaText:               ").append(getCtaText()).append("\n");
        sb.append("ClickUrl:              ").append(getClickUrl()).append("\n");
        sb.append("ImpressionTrackingUrl: ").append(getImpressionTrackingUrl()).append("\n");
        sb.append("StarRaiting:           ").append(getStarRaiting()).append("\n");
        sb.append("TimeStamp:             ").append(getTimeStamp()).append("\n");
        return sb.toString();
    }
}
