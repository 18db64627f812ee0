/*
 * Video form of the interstitial ad. It requests the video format, parses the loaded Ad's VAST
 * markup into mVastAd and picks the screen orientation from the first media file. It also decides
 * when the ad may be closed. Closing is allowed once the skip timer started by adShow fires, after
 * a click, or when VideoAdView calls setCanBeClosed; each of these notifies mOnAdCanBeClosed.
 * VideoAdView reads getVastAd and triggers the impression and show steps.
 */
package co.welvito.ads.rtb;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import co.welvito.init.WelviTo;
import co.welvito.requests.AsyncHttpRequest;
import co.welvito.requests.RequestManager;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class VideoAd extends InterstitialAd {

    /**
     * Skip delay in seconds, used when the Ad gives no positive skip value.
     */
    private static final int SKIP_SECONDS = 5;

    /**
     * Set to true by setCanBeClosed and never set back to false in this class.
     */
    boolean mCanBeClosed = false;
    private VASTAd mVastAd;
    private int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public VideoAd(Context context, String key) {
        super(context, key);

        DisplayMetrics stats = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(stats);

        int height = stats.heightPixels;
        int width = stats.widthPixels;

        // This is only a first guess from the screen shape; a square screen counts as landscape.
        // loadSuccess may replace it with the media file's shape.
        if (height > width) {
            mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    @Override
    int getScreenOrientation() {
        return mScreenOrientation;
    }

    VASTAd getVastAd() {
        return mVastAd;
    }

    @Override
    Uri.Builder createUriBuilder(Context context) {
        return RequestManager.baseUrlBuilder(context, "ad", WelviTo.MASK_VIDEO);
    }

    @Override
    View createView() {
        return new VideoAdView(getContext(), this);
    }

    @Override
    void loadSuccess(int providerid) {
        VASTParser vastParser = new VASTParser();
        // Steps in order: a missing VAST string fails, markup that does not parse fails, the
        // orientation is taken from the first media file when there is one, and only then does
        // super.loadSuccess run. For example, a 1280x720 file gives landscape and a 720x1280 file
        // gives portrait.
        if (getAd().getVAST() != null) {
            mVastAd = vastParser.parse(getAd().getVAST());

            if (mVastAd == null) {
                loadFailed("Video ad parsing error. VAST is invalid");

            } else {
                if (mVastAd.creative != null) {
                    if (mVastAd.creative.mediaFiles.size() > 0) {
                        VASTAd.MediaFile mediaFile = mVastAd.creative.mediaFiles.get(0);
                        if (mediaFile.height > mediaFile.width) {
                            mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        } else {
                            mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        }
                    }
                }
                super.loadSuccess(providerid);
            }

        } else {
            loadFailed("Video ad format error. VAST is null");
        }
    }

    @Override
    void trackImpression() {
        // Sends one GET request per impression URL, with no follow-up; the responses and errors
        // are ignored.
        if (getVastAd().impressions != null && getVastAd().impressions.size() > 0) {
            for (String impUrl : getVastAd().impressions) {
                AsyncHttpRequest.executeRequest(impUrl, new AsyncHttpRequest.ResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                    }

                    @Override
                    public void onError(int statusCode, String error, String response) {
                    }
                });
            }
        }
    }

    @Override
    void adShow() {
        // The skip countdown starts before super.adShow runs.
        startSkipTimer();
        super.adShow();
    }

    /**
     * Both are null when no countdown is pending; the scheduled task sets them back to null when
     * it runs.
     */
    private ScheduledFuture future;
    private ScheduledExecutorService worker;

    private int getSkipTime() {
        // A skip of 15 waits 15 s; a skip of 0 or less falls back to 5 s.
        return getAd().getSkip() > 0 ? getAd().getSkip() : SKIP_SECONDS;
    }

    void startSkipTimer() {
        // The guard stops a second countdown from starting while one is pending; once the first
        // has fired, a later adShow starts a new one.
        if (worker == null && future == null) {
            worker = Executors.newSingleThreadScheduledExecutor();
            future = worker.schedule(new Runnable() {
                @Override
                public void run() {
                    // This runs on the worker thread, so setCanBeClosed and the mOnAdCanBeClosed
                    // callback are called from that thread, not the main thread.
                    future = null;
                    worker.shutdown();
                    worker = null;
                    setCanBeClosed();
                }
            }, getSkipTime(), TimeUnit.SECONDS);
        }
    }

    @Override
    void click() {
        // A click allows closing before anything else happens; only the first video click URL is
        // opened.
        setCanBeClosed();
        // A VAST without a creative has no click URL.
        List<String> clicks = mVastAd.creative != null ? mVastAd.creative.videoClicks : null;
        if (clicks != null && clicks.size() > 0) {
            openClickUrl(clicks.get(0));
        }
        super.click();
    }

    void setCanBeClosed() {
        mCanBeClosed = true;
        if (mOnAdCanBeClosed != null) {
            mOnAdCanBeClosed.onAdCanBeClosed();
        }
    }

    @Override
    boolean canBeClosed() {
        return mCanBeClosed;
    }
}
