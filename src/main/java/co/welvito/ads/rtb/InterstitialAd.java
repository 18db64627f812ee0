/*
 * Full-screen ad of the exchange. Loading goes through RTBAd with the image mask. show() puts the
 * creative in a black full-screen Dialog over the activity passed as context, with a Close button
 * at the top right. While the dialog is up, the activity's requested orientation follows the ad's
 * shape, and its pause and resume reach the creative if that view implements IAdView. Dismissal
 * restores the orientation, unregisters those callbacks, clears mOnAdCanBeClosed and reports
 * onAdClose. createUriBuilder, createView and canBeClosed are the package-private hooks that
 * subclasses override.
 */
package co.welvito.ads.rtb;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import co.welvito.init.WelviTo;
import co.welvito.requests.RequestManager;

/**
 * Full-screen ad of the exchange; this class shows an image creative, VideoAd a VAST video. The
 * close button appears once canBeClosed() allows it or mOnAdCanBeClosed fires.
 */
public class InterstitialAd extends RTBAd {

    interface OnAdCanBeClosedListener {
        void onAdCanBeClosed();
    }

    /**
     * Set only inside show() and cleared on dismissal, so it is null before a show and after the
     * dialog closes.
     */
    OnAdCanBeClosedListener mOnAdCanBeClosed;
    InterstitialAdEventListener mListener;
    /**
     * Set by adShow and never reset, so it stays true after the dialog closes.
     */
    private boolean mShown = false;

    public InterstitialAd(Context context, String key) {
        super(context, key);
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        mListener = listener;
    }

    @Override
    Uri.Builder createUriBuilder(Context context) {
        return RequestManager.baseUrlBuilder(context, "ad", WelviTo.MASK_IMAGE);
    }

    /**
     * Portrait only when the ad is taller than it is wide: 320x480 gives portrait, while 480x480
     * or 0x0 gives landscape.
     */
    int getScreenOrientation() {
        return getAd().getHeight() > getAd().getWidth() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * When the image appears, the impression is tracked before onAdShow; a failed image reports
     * onAdShowFailed. A tap opens the click address first, then click() tells the listener.
     */
    View createView() {
        ImageAdView view = new ImageAdView(getContext(), getAd().getImage(), new ImageAdView.OnImageListener() {
            @Override
            public void onImageShown() {
                trackImpression();
                adShow();
            }

            @Override
            public void onImageFailed() {
                showFailed();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAd().getClickUrl() != null) {
                    openClickUrl(getAd().getClickUrl());
                }
                click();
            }
        });
        return view;
    }

    public void show() {
        // getContext() must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        final Activity activity = (Activity) getContext();
        // getAd() is null until a load has succeeded; then only onAdShowFailed is reported and
        // nothing is shown.
        if (activity == null || getAd() == null) {
            showFailed();
            return;
        }
        View view = createView();
        // Only creatives implementing IAdView get pause and resume forwarded; the plain
        // ImageAdView does not.
        final IAdView adView = view instanceof IAdView ? (IAdView) view : null;

        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(0xff000000);
        root.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        final Button close = new Button(activity);
        close.setText("Close");
        // Here canBeClosed() is always true, so image ads show the button at once; an override
        // returning false hides it until onAdCanBeClosed.
        close.setVisibility(canBeClosed() ? View.VISIBLE : View.GONE);
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        // While not cancelable, the back key cannot dismiss the dialog, so the Close button is the
        // only way out.
        dialog.setCancelable(canBeClosed());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The skip timer fires off the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        mOnAdCanBeClosed = new OnAdCanBeClosedListener() {
            @Override
            public void onAdCanBeClosed() {
                // Views and the dialog may only be changed on the main thread, so the work is
                // posted there rather than run on the calling thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        close.setVisibility(View.VISIBLE);
                        dialog.setCancelable(true);
                    }
                });
            }
        };

        // Registered on the Application, so callbacks arrive for every activity; the a == activity
        // checks keep only the host.
        final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity && adView != null) {
                    adView.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity && adView != null) {
                    adView.onPause();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);

        // Saved before the change so onDismiss can put back whatever the app had requested.
        final int requestedOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(getScreenOrientation());
        // Runs for both the Close button and the back key, so cleanup happens however the dialog
        // ends.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
                activity.setRequestedOrientation(requestedOrientation);
                mOnAdCanBeClosed = null;
                if (mListener != null) {
                    mListener.onAdClose();
                }
            }
        });
        // Shown last, after every listener it relies on is in place.
        dialog.show();
    }

    @Override
    void loadSuccess(int providerid) {
        if (mListener != null) {
            mListener.onAdLoadSuccess(providerid);
        }
    }

    @Override
    void loadFailed(String error) {
        if (mListener != null) {
            mListener.onAdLoadFailure(error);
        }
    }

    @Override
    void trackImpression() {
        getAd().trackImpression();
    }

    void adShow() {
        mShown = true;
        if (mListener != null) {
            mListener.onAdShow();
        }
    }

    boolean isShown() {
        return mShown;
    }

    void showFailed() {
        if (mListener != null) {
            mListener.onAdShowFailed();
        }
    }

    @Override
    void click() {
        if (mListener != null) {
            mListener.onAdClick();
        }
    }

    /**
     * Image ads can be closed at once; overrides returning false keep the button hidden and the
     * dialog non-cancelable until onAdCanBeClosed.
     */
    boolean canBeClosed() {
        return true;
    }

    /**
     * VideoAdView calls it when the video has played to its end.
     */
    void videoCompleted() {
    }
}
