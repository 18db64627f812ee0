/*
 * Plays a video creative under skip, close, mute and download buttons. prepareForShow chooses the
 * address and starts playback. The prepared callback keeps the player for volume changes, reports
 * the show and arms the skip timer. Completion, error and skipVideo all end through ended, which
 * swaps skip for close. Skip and close share the top-right corner, and at most one of them is
 * visible at a time.
 */
package co.welvito.inhouse.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Button;
import android.widget.VideoView;

import co.welvito.ads.rtb.InterstitialAdEventListener;
import co.welvito.inhouse.Ad;
import co.welvito.inhouse.InterstitialAd;

/**
 * Plays the video creative (its streaming address, else its download address). Skip shows after
 * the skip timer; the end, or a skip, brings close. A reward video that plays to its end reports
 * the reward.
 */
public class InHouseVideoView extends InHouseView {
    private final InterstitialAd mInterstitialAd;
    private final VideoView mVideoView;
    private final Button mSkip;
    private final Button mMute;
    private final Button mClose;
    /**
     * Null until the video is prepared; applyVolume does nothing before then.
     */
    private MediaPlayer mPlayer;
    /**
     * Kept apart from the player, so a mute toggled before preparation still applies once the
     * player exists.
     */
    private boolean mMuted = false;

    public InHouseVideoView(Context context, Ad ad, InterstitialAd interstitialAd, InterstitialAdEventListener listener) {
        super(context, ad, listener);
        mInterstitialAd = interstitialAd;
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mSkip = addButton("BUTTON_NAME_SKIP", "Skip", Color.DKGRAY, Gravity.TOP | Gravity.RIGHT);
        mSkip.setVisibility(GONE);
        mClose = addButton("BUTTON_NAME_CLOSE", "Close", Color.DKGRAY, Gravity.TOP | Gravity.RIGHT);
        mClose.setVisibility(GONE);
        mMute = addButton("BUTTON_NAME_MUTE", "Mute", 0xff1565c0, Gravity.BOTTOM | Gravity.LEFT);
        addButton("BUTTON_NAME_DOWNLOAD", "Download", 0xff2e7d32, Gravity.BOTTOM | Gravity.RIGHT);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPlayer = mp;
                applyVolume();
                adShown();
                // Skip appears after the timer's seconds; for example, a timer of 5 waits 5000 ms.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the video has already ended, failed or been skipped, close is showing
                        // and skip stays hidden.
                        if (mClose.getVisibility() != VISIBLE) {
                            mSkip.setVisibility(VISIBLE);
                        }
                    }
                }, mAd.getVideo().getSkipTimer() * 1000L);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ended();
                // The reward is reported only for the type "reward" and only when the video plays
                // to its end.
                if (mInterstitialAd.getAdType().equals("reward") && mListener != null) {
                    mListener.onAdRewardComplete();
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ended();
                if (mListener != null) {
                    mListener.onAdShowFailed();
                }
                // Returning true marks the error as handled, so the completion listener is not
                // called and no reward follows a failed video.
                return true;
            }
        });
    }

    @Override
    public String getOrientationAd() {
        return orientation(mAd.getVideo().getOrientation());
    }

    @Override
    public void prepareForShow() {
        // After the player is prepared, later calls leave playback alone instead of restarting it.
        if (mPlayer == null) {
            Ad.Video video = mAd.getVideo();
            // The streaming address is used when it is non-null and non-empty; otherwise the
            // download address is played.
            String url = video.getStreaming() != null && video.getStreaming().length() > 0 ? video.getStreaming() : video.getDownload();
            mVideoView.setVideoURI(Uri.parse(url));
            mVideoView.start();
        }
    }

    public void skipVideo() {
        mVideoView.stopPlayback();
        // Close replaces skip here; no reward is reported on this path.
        ended();
    }

    public void toggleMute() {
        mMuted = !mMuted;
        // The label names the action the next tap will take.
        mMute.setText(mMuted ? "Unmute" : "Mute");
        applyVolume();
    }

    private void applyVolume() {
        if (mPlayer != null) {
            mPlayer.setVolume(mMuted ? 0f : 1f, mMuted ? 0f : 1f);
        }
    }

    private void ended() {
        mSkip.setVisibility(GONE);
        mClose.setVisibility(VISIBLE);
    }
}
