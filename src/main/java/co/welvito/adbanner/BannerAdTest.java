/*
 * Builds a placeholder banner that is shown in test mode instead of real ads. createBanner stores
 * the container and picks a message and background color from the two status flags: red when the
 * SDK is not initialized, yellow when it is initialized but not moderated, and green when both
 * hold. It places a single TextView in this vertical layout and then hands the layout to the
 * container's addView.
 */
package co.welvito.adbanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BannerAdTest extends LinearLayout {
    /**
     * These fields are set by createBanner; the static flags below are overwritten by each call, so
     * they always hold the most recent test banner's state.
     */
    BannerAdContainer mBac;
    Context mContext;
    BannerAdTest mTestBanner;
    static Boolean isSDKInitialized = false;
    static Boolean isModerated = false;

    public BannerAdTest(Context context) {
        super(context);
    }

    public BannerAdTest(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void createBanner(BannerAdContainer bac, final Boolean isSDKInitialized, final Boolean isModerated) {
        this.mBac = bac;
        this.mContext = mBac.getContext();
        this.mTestBanner = this;
        this.isSDKInitialized = isSDKInitialized;
        this.isModerated = isModerated;


        mTestBanner.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(mContext);

        final float scale = mBac.getContext().getResources().getDisplayMetrics().density;
        // Height is 50 density-independent pixels converted to pixels; for example, a density of
        // 2.0 gives 100 pixels, and the weight of 1 lets the text take the free space.
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * scale), 1));
        // Padding values are raw pixels and are not scaled by density.
        tv.setPadding(5, 5, 0, 0);
        tv.setGravity(Gravity.CENTER);
        String message="";
        String color="";
        if (isSDKInitialized == false) {
            message = "WelviTo SDK is not initialized.";
            color="#FF0000";
        } else {
            if(isModerated == false) {
                message = "WelviTo SDK successfully initialized. Your application to moderation.";
                color="#FFFF00";
            } else {
                message = "WelviTo SDK successfully initialized. Your application has been successfully moderated. You can disable the test mode.";
                color="#00FF00";
            }

        }
        tv.setText( message );
        tv.setTextColor( mContext.getResources().getColor(android.R.color.black ) );
        tv.setBackgroundColor( Color.parseColor( color ));
        // The layout and the text share the color, so the whole banner area is filled.
        mTestBanner.setBackgroundColor( Color.parseColor(color) );

        mTestBanner.addView( tv );

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Goes through BannerAdContainer.addView, which posts to the main thread and replaces any
        // child already in the container unless this view is already one of them.
        mBac.addView(mTestBanner, layoutParams);
    }
}
