/*
 * Full-screen view that plays the first VAST media file of a VideoAd. Over the video it shows a
 * remaining-time label and a spinner. Playback starts from a task posted to the main looper when
 * the view is attached. Preparation hides the spinner, records the impression once, starts the
 * countdown label and makes the whole view clickable. Completion and playback errors both allow
 * closing and report back to the VideoAd, and pause and resume keep the playback spot in position.
 */
package co.welvito.ads.rtb;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import co.welvito.logger.AdsATALog;

import java.util.Timer;
import java.util.TimerTask;

public class VideoAdView extends FrameLayout implements IAdView {

    private VideoAd mVideoAd;
    private Handler mHandler;
    private VideoView mVideoView;
    private TextView mVideoTimeline;
    private ProgressBar mProgressBar;
    private Timer mVideoTimer;
    /**
     * Playback position in milliseconds, saved by onPause and restored by onResume.
     */
    private int position = 0;
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The label timer is stopped and playback released before the ad is told it may close
            // and that the video completed.
            stopTimer();

            if (mVideoView != null) {
                mVideoView.suspend();
                mVideoView.stopPlayback();
            }

            mVideoAd.setCanBeClosed();
            mVideoAd.videoCompleted();
        }
    };
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The impression is tracked and the skip timer started only once media is prepared. A
            // video that never loads records no impression, and one prepared again, after the
            // surface came back, records none twice.
            mProgressBar.setVisibility(GONE);
            if (!mVideoAd.isShown()) {
                mVideoAd.trackImpression();
                mVideoAd.adShow();
            }
            // Runs on every preparation, so the label keeps counting down even when the impression
            // branch above is skipped.
            startTimer();
            // The click handler is set only after preparation, so taps while the video is
            // buffering do nothing.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mVideoAd.click();
                }
            });
        }
    };
    /**
     * Used in onAttachedToWindow as 10 * 1000 = 10000 ms.
     */
    private static final int MAX_WAIT_LOAD_TIME_SECONDS = 10;


    public VideoAdView(@NonNull Context context, VideoAd videoAd) {
        super(context);
        this.mVideoAd = videoAd;
        this.mHandler = new Handler(Looper.getMainLooper());

        setBackgroundColor(0xff000000);

        /* Video View */
        FrameLayout.LayoutParams videoViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        videoViewLayoutParams.gravity = Gravity.CENTER;

        mVideoView = new VideoView(getContext());
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // VideoView informs the user itself when the listener returns false; closing is
                // allowed first, so the user is not left stuck.
                AdsATALog.e(VideoAdView.class.getCanonicalName() + ": onError: " + what + " " + extra);
                mVideoAd.setCanBeClosed();
                mVideoAd.showFailed();
                return false;
            }
        });
        mVideoView.setOnPreparedListener(onPreparedListener);
        mVideoView.setOnCompletionListener(onCompletionListener);

        addView(mVideoView, videoViewLayoutParams);

        /* Text View */
        float density = getResources().getDisplayMetrics().density;

        LayoutParams bottomLeftLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        bottomLeftLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // 5 dp margins in pixels; at density 3.0, that is 15 px from the left and bottom edges.
        bottomLeftLayoutParams.setMargins((int) (5 * density), 0, 0, (int) (5 * density));
        mVideoTimeline = new TextView(getContext());
        // Placeholder text until the first countdown tick replaces it.
        mVideoTimeline.setText("buffering...");
        mVideoTimeline.setTextColor(0xff999999);
        addView(mVideoTimeline, bottomLeftLayoutParams);

        /* Progress bar */
        FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        progressLayoutParams.gravity = Gravity.CENTER;
        mProgressBar = new ProgressBar(getContext());
        addView(mProgressBar, progressLayoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Posted to the main looper, so playback starts after attachment has finished.
        // mVideoAd.getVastAd() must already be set by a successful loadSuccess.
        Runnable toStart = new Runnable() {
            @Override
            public void run() {
                VASTAd.MediaFile mediaFile = null;
                VASTAd.Creative creative = mVideoAd.getVastAd().creative;
                if (creative != null && creative.mediaFiles.size() > 0) {
                    mediaFile = creative.mediaFiles.get(0);
                }

                if (mediaFile != null && mediaFile.url != null) {
                    if (mVideoView != null) {
                        mVideoView.setVideoURI(Uri.parse(mediaFile.url));
                        mVideoView.start();
                    } else {
                        mVideoAd.showFailed();
                    }
                    // Fallback: if the ad is still not shown 10 s after start, for example because
                    // the video never prepares, closing is allowed anyway.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mVideoAd.isShown()) {
                                mVideoAd.setCanBeClosed();
                            }
                        }
                    }, MAX_WAIT_LOAD_TIME_SECONDS * 1000);
                } else {
                    // There is no creative, no media file or no URL, so the show is reported as
                    // failed and nothing is played.
                    mVideoAd.showFailed();
                }
            }
        };

        mHandler.post(toStart);
    }

    private void startTimer() {
        // A player prepared again replaces the countdown, so the earlier one is stopped first.
        stopTimer();
        mVideoTimer = new Timer();
        // The first tick comes 500 ms after the start and then every 500 ms. TimerTask runs on the
        // Timer's thread, so the label update is moved to the UI thread, which needs the Context
        // to be an Activity.
        mVideoTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoView != null) {
                            // Rounds up to whole seconds: a duration of 30000 ms at position 12300
                            // ms gives 17.7, which becomes "18 seconds remaining...".
                            long sec = Math.round(Math.ceil((mVideoView.getDuration() - mVideoView.getCurrentPosition()) / 1000.0));
                            mVideoTimeline.setText(String.format("%s seconds remaining...", sec));
                        }
                    }
                });
            }
        }, 500, 500);
    }

    private void stopTimer() {
        if (mVideoTimer != null) {
            mVideoTimer.cancel();
            mVideoTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before the view is detached, so no label updates are queued for a view that is
        // no longer attached.
        stopTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPause() {
        if (mVideoView != null) {
            // The position is saved before pausing, so onResume can seek back and restart from the
            // same spot.
            position = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        if (mVideoView != null) {
            mVideoView.seekTo(position);
            mVideoView.start();
        }
    }
}
