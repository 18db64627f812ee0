/*
 * Shows one in-house interstitial full-screen, as an image view or a video view, and routes its
 * buttons back to that view. start hands the ad and listener over through static fields, and
 * onCreate moves them into instance fields and clears the statics, so each hand-off is used by
 * only one creation. The ad's orientation hint may lock the screen, and each configuration change
 * picks the image key again and re-prepares the view.
 */
package co.welvito.inhouse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import co.welvito.ads.rtb.InterstitialAdEventListener;
import co.welvito.inhouse.view.InHouseImageView;
import co.welvito.inhouse.view.InHouseVideoView;
import co.welvito.inhouse.view.InHouseView;

public class InHouseActivity extends Activity implements View.OnClickListener {
    private static InterstitialAd interstitialAd;
    private static InterstitialAdEventListener interstitialAdEventListener;
    private InHouseView view;
    private InterstitialAd mInterstitialAd;
    private InterstitialAdEventListener mInterstitialAdEventListener;
    private Configuration mDefaultConfig;

    /**
     * Must run before the activity is created, because onCreate reads the statics only once; a
     * second call before that replaces the pending ad.
     */
    static void start(Activity activity, InterstitialAd ad,
                      InterstitialAdEventListener adEventListener) {
        interstitialAd = ad;
        interstitialAdEventListener = adEventListener;
        Intent intent = new Intent(activity, InHouseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInterstitialAd = interstitialAd;
        mInterstitialAdEventListener = interstitialAdEventListener;
        // Cleared so that a later creation without a new start finds null and finishes at once.
        interstitialAd = null;
        interstitialAdEventListener = null;
        if (mInterstitialAd == null){
            finish();
            return;
        }
        // Only the type "image" gets the image view; any other type, including an unknown one, is
        // shown as video.
        switch (mInterstitialAd.getAdType()) {
            case "image":
                view = new InHouseImageView(this, mInterstitialAd.getAd(), mInterstitialAdEventListener);
                break;
            default:
                view = new InHouseVideoView(this, mInterstitialAd.getAd(), mInterstitialAd, mInterstitialAdEventListener);
        }
        if (view != null) {
            setContentView(view);
            view.setClickListener(this);
            // Copied rather than referenced, so later changes to the live configuration leave it
            // unchanged.
            mDefaultConfig = new Configuration(getResources().getConfiguration());

            String orientation = view.getOrientationAd();
            // "all", or any value other than "landscape" and "portrait", leaves the orientation
            // unlocked.
            if (!orientation.equals("all")) {
                if (orientation.equals("landscape")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation.equals("portrait")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            // Runs here as well as on each change, so the first showing already uses the current
            // image key.
            setConfigOrientation(getStringOrientation(getResources().getConfiguration()));
        } else {
            failedToShow();
        }
    }

    /**
     * Tells the listener, when one was supplied, then closes the screen.
     */
    private void failedToShow() {
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdShowFailed();
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setConfigOrientation(getStringOrientation(newConfig));
    }

    /**
     * Maps the configuration to an image key: portrait gives "image_p"; landscape and any other
     * value, such as undefined, give "image_l".
     */
    private String getStringOrientation(Configuration newConfig) {
        return newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "image_l" :
                newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? "image_p" : "image_l";
    }

    /**
     * The view must receive the key before prepareForShow runs.
     */
    private void setConfigOrientation(String orientation) {
        view.setOrientationShow(orientation);
        view.prepareForShow();
    }

    @Override
    public void onBackPressed() {
        if (view != null) {
            view.closeView();
        }
        // The orientation captured before the lock, as getStringOrientation reads it.
        setRequestedOrientation(mDefaultConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's tag, so each view routed here needs a non-null tag;
        // unmatched tags do nothing.
        switch (v.getTag().toString()) {
            case "BUTTON_NAME_CLOSE":
                view.closeView();
                finish();
                break;
            case "BUTTON_NAME_DOWNLOAD":
                // Registers the click before the view closes and the screen finishes.
                view.clickAd();
                view.closeView();
                finish();
                break;
            case "BUTTON_NAME_SKIP":
                // Skip and mute apply only to the video view and are ignored for images.
                if (view instanceof InHouseVideoView)
                    ((InHouseVideoView) view).skipVideo();
                break;
            case "BUTTON_NAME_MUTE":
                if (view instanceof InHouseVideoView)
                    ((InHouseVideoView) view).toggleMute();
                break;
        }

    }
}
