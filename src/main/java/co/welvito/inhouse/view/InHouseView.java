/*
 * Base of the in-house ad views. It holds the ad and its listener, builds tagged buttons, and
 * supplies the close, click and impression steps. Buttons are kept in a list, so a click listener
 * set at any time reaches all of them. An impression is registered at most once per view.
 */
package co.welvito.inhouse.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Button;
import android.widget.FrameLayout;

import co.welvito.ads.rtb.InterstitialAdEventListener;
import co.welvito.common.Utilities;
import co.welvito.inhouse.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen in-house ad. Its buttons carry the tags InHouseActivity handles and report to the
 * click listener it sets.
 */
public abstract class InHouseView extends FrameLayout {
    protected final Ad mAd;
    protected final InterstitialAdEventListener mListener;
    /**
     * Holds every button made by addButton, so setClickListener can reach buttons created before
     * it was called.
     */
    private final List<Button> mButtons = new ArrayList<>();
    private OnClickListener mClickListener;
    private boolean mImpressionRegistered = false;

    protected InHouseView(Context context, Ad ad, InterstitialAdEventListener listener) {
        super(context);
        mAd = ad;
        mListener = listener;
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Later buttons get this listener too, because addButton reads the field.
     */
    public void setClickListener(OnClickListener listener) {
        mClickListener = listener;
        for (Button button : mButtons) {
            button.setOnClickListener(listener);
        }
    }

    /**
     * "landscape", "portrait" or "all".
     */
    public abstract String getOrientationAd();

    /**
     * "image_l" or "image_p", from the screen's orientation.
     */
    public void setOrientationShow(String orientation) {
    }

    public abstract void prepareForShow();

    public void closeView() {
        if (mListener != null) {
            mListener.onAdClose();
        }
    }

    /**
     * Records the click and stores its id, then opens the store page for the ad's store id through
     * a market: address.
     */
    public void clickAd() {
        mAd.registerClick();
        Utilities.saveInHouseClickId(getContext(), mAd.getClickId());
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mAd.getStoreId()));
        // The new-task flag lets the start work even from a context that is not an activity.
        store.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(store);
        if (mListener != null) {
            mListener.onAdClick();
        }
    }

    /**
     * Registers the impression and reports the show, once.
     */
    protected void adShown() {
        // The flag turns any later call, such as a second image load, into a no-op.
        if (!mImpressionRegistered) {
            mImpressionRegistered = true;
            mAd.registerImpression();
            if (mListener != null) {
                mListener.onAdShow();
            }
        }
    }

    protected static String orientation(String value) {
        // For example, "portrait" stays "portrait" while "square" or null becomes "all". Comparing
        // from the literal's side keeps a null value from throwing.
        return "landscape".equals(value) || "portrait".equals(value) ? value : "all";
    }

    /**
     * A plain button in a solid colour, with its word in white.
     */
    protected Button addButton(String tag, String word, int color, int gravity) {
        Button button = new Button(getContext());
        button.setTag(tag);
        button.setText(word);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        // This is null before setClickListener; that call later sets the listener on the button
        // through mButtons.
        button.setOnClickListener(mClickListener);
        // Eight density-independent pixels; for example, 16 px at density 2.0.
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(margin, margin, margin, margin);
        addView(button, params);
        mButtons.add(button);
        return button;
    }
}
