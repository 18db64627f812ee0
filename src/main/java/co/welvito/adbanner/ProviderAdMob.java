/*
 * Banner adapter for the Google Mobile Ads AdView. Each loadNextAd destroys the previous AdView
 * and builds a new one. The new view takes its ad unit id from getBannerForView, a standard size
 * fitted to the container, and birthday, gender and location targeting from the WelviToContext.
 * adListener forwards load, failure and leave-application events to loadSuccess, failLoad and
 * click, and updateProviderSDK passes pause, resume and destroy on to the view.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;
import co.welvito.init.WelviTo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Date;

public final class ProviderAdMob extends BannerProviderBase {

    private AdView adView;

    /**
     * Returns false when the AdView class is not on the classpath, so the check works without
     * loading the SDK.
     */
    static boolean isProviderInstalled() {
        try {
            Class.forName("com.google.android.gms.ads.AdView");
            return true;
        } catch (final ClassNotFoundException e) {
            return false;
        }
    }

    ProviderAdMob(AdProviderDTO providerDTO) {
        super(providerDTO);
    }

    @Override
    void init(Context context) {

        // There is no separate SDK setup; the first ad load serves as initialization.
        loadNextAd();
    }

    @Override
    public void loadNextAd() {
        AdProviderDTO.BannerSize bs = getBannerForView();
        // Releasing the old view first means at most one AdView is held at a time.
        destroy();

        adView = new AdView(mBac.getContext());
        adView.setAdUnitId(bs.getAppId());
        adView.setAdSize(getAdSize());

        // Targeting values come from the context tied to this container's manager; absent ones are
        // null.
        WelviToContext aContext = WelviTo.getWelviToContextForBanner(mBac.manager);

        String bd = aContext.getTargetingParam("birthday");
        String gender = aContext.getTargetingParam("gender");
        String lat = aContext.getTargetingParam("latitude");
        String lon = aContext.getTargetingParam("longitude");

        adView.setAdListener(adListener);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();


        // When the helper yields no date, the birthday is left off the request.
        Date bdDate = TargetingParam.birthdayToDate(bd);
        if (bdDate != null)
            adRequestBuilder.setBirthday(bdDate);


        // Only the exact lowercase values "female" and "male" set a gender; any other value leaves
        // it unset.
        if (gender != null && gender.equals("female")) {
            adRequestBuilder.setGender(AdRequest.GENDER_FEMALE);
        } else if (gender != null && gender.equals("male")) {
            adRequestBuilder.setGender(AdRequest.GENDER_MALE);
        }

        // Location is added only when the helper builds one from the latitude and longitude
        // strings.
        Location location= TargetingParam.getLocation(lat, lon);
        if(location != null)
            adRequestBuilder.setLocation(location);


        AdRequest adRequest = adRequestBuilder.build();
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        //Standard AdMob ad sizes, largest that fits the container
        // Without layout params the size is 320x50, as getBannerForView takes it.
        if (mBac.getLayoutParams() == null) {
            return AdSize.BANNER;
        }
        int bacWidth = mBac.getLayoutParams().width;
        int bacHeight = mBac.getLayoutParams().height;

        float density = mBac.getContext().getResources().getDisplayMetrics().density;

        if (bacWidth > 0) {
            bacWidth = (int) (bacWidth / density);
        }
        if (bacHeight > 0) {
            bacHeight = (int) (bacHeight / density);
        }


        AdSize adSize = AdSize.SMART_BANNER;


        // Sizes are tried from largest to smallest. A size is chosen when no known dimension is
        // below its threshold, and a dimension of 0 or less never rules one out. A 320x50 dp
        // container fails every test and gets BANNER. A MATCH_PARENT width with 250 dp height gets
        // MEDIUM_RECTANGLE.
        if (bacWidth <= 0 && bacHeight <= 0) {
            adSize = AdSize.SMART_BANNER;
        } else if (!((bacWidth < 160 && bacWidth > 0) || (bacHeight < 600 && bacHeight > 0))) {
            adSize = AdSize.WIDE_SKYSCRAPER;
        } else if (!((bacWidth < 300 && bacWidth > 0) || (bacHeight < 250 && bacHeight > 0))) {
            adSize = AdSize.MEDIUM_RECTANGLE;
        } else if (!((bacWidth < 728 && bacWidth > 0) || (bacHeight < 90 && bacHeight > 0))) {
            adSize = AdSize.LEADERBOARD;
        } else if (!((bacWidth < 320 && bacWidth > 0) || (bacHeight < 100 && bacHeight > 0))) {
            adSize = AdSize.LARGE_BANNER;
        } else if (!((bacWidth < 468 && bacWidth > 0) || (bacHeight < 60 && bacHeight > 0))) {
            adSize = AdSize.FULL_BANNER;
        } else {
            adSize = AdSize.BANNER;
        }


        return adSize;
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction updateAction, Activity activity) {
        if (adView != null) {
            // Actions are ignored until loadNextAd has created a view.
            switch (updateAction) {
                case PAUSE:
                    adView.pause();
                    break;
                case RESUME:
                    adView.resume();
                    break;
                case DESTROY:
                    destroy();
                    break;

            }
        }
    }


    private void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    void adToView() {

        LinearLayout.LayoutParams params;

        // SMART_BANNER is left to wrap its content. Fixed sizes are in dp and are multiplied by
        // density, so BANNER at density 2.0 is placed at 640x100 px.
        if (adView.getAdSize().equals(AdSize.SMART_BANNER)) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            float density = mBac.getContext().getResources().getDisplayMetrics().density;
            params = new LinearLayout.LayoutParams((int) (adView.getAdSize().getWidth() * density), (int) (adView.getAdSize().getHeight() * density));
        }
        mBac.addView(adView, params);
    }

    /**
     * Leaving the application counts as a click, and the numeric error code is passed to failLoad
     * as text. Opened and closed only call through to the SDK defaults.
     */
    AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            loadSuccess();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLeftApplication() {
            click();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            failLoad(String.valueOf(errorCode));
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }
    };


}
