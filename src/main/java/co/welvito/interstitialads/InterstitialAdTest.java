/*
 * Shows a test-mode dialog that tells the developer whether the SDK is initialized and whether the
 * app has been moderated. Each of the three public entry points stores the activity and a new
 * dialog in static fields and then calls `addStateLabel`. That method builds a colored label, sets
 * the title and shows the dialog at once. The image, video and rewarded variants currently behave
 * identically.
 */
package co.welvito.interstitialads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InterstitialAdTest {
    /**
     * Hold the most recent activity and dialog; each display call overwrites both.
     */
    static Activity mActivity;
    static Dialog dialog;

    public static void displayTestImage(Activity activity, Boolean isSDKInitialized, Boolean isModerated) {
        mActivity = activity;
        dialog = new Dialog(mActivity);
        addStateLabel(dialog, isSDKInitialized, isModerated);
    }

    public static void displayTestVideo(Activity activity, Boolean isSDKInitialized, Boolean isModerated) {
        mActivity = activity;
        dialog = new Dialog(mActivity);
        addStateLabel(dialog, isSDKInitialized, isModerated);
    }

    public static void displayTestRewarded(Activity activity, Boolean isSDKInitialized, Boolean isModerated) {
        mActivity = activity;
        dialog = new Dialog(mActivity);
        addStateLabel(dialog, isSDKInitialized, isModerated);
    }

    /**
     * Picks one of three states. It is red when not initialized, yellow when initialized but not
     * yet moderated, and green when both hold. Initialization is checked first, so moderation is
     * ignored for an uninitialized SDK. Both Boolean arguments are unboxed, so they must be
     * non-null.
     */
    private static void addStateLabel(Dialog dialog, Boolean isSDKInitialized, Boolean isModerated) {
        Context context = dialog.getContext();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        TextView tv = new TextView(context);
        tv.setPadding(20,  20, 20, 20);

        String message;
        String color;
        // Initialized ?
        if(!isSDKInitialized) {
            message = "WelviTo SDK is not initialized.";
            color = "#FF0000";
        } else {
            // If is initialized:
            if(!isModerated) {
                message = "WelviTo SDK successfully initialized. Your application to moderation.";
                color = "#FFFF00";
            } else {
                // If is moderated:
                message = "WelviTo SDK successfully initialized. Your application has been successfully moderated. You can disable the test mode.";
                color = "#00FF00";
            }
        }
        tv.setText(message);
        // Black text keeps the message readable on all three bright backgrounds.
        tv.setTextColor(context.getResources().getColor(android.R.color.black));
        tv.setBackgroundColor(Color.parseColor(color));

        dialog.setTitle("Welcome to WelviTo!");
        // Adds the label to the dialog's window without replacing its existing content, then shows
        // it immediately.
        dialog.getWindow().addContentView(tv, params);
        dialog.show();
    }
}
