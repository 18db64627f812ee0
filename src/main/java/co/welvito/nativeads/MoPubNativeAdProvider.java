/*
 * Loads one MoPub native ad for the ad unit id taken from the provider's app key. loadAd builds a
 * frame holding a MoPub media layout and registers two renderers: a video renderer that returns
 * that frame as its ad view, and a static renderer. It then sends a request with gender and age
 * keywords, a location and the wanted assets. The SDK answers through onNativeLoad or
 * onNativeFail, and both clear moPubNative, which is what blocks a second load while one is
 * pending. A loaded ad is wrapped in a MoPubNativeAd that gets the same frame.
 */
package co.welvito.nativeads;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.TargetingParam;

import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;

public class MoPubNativeAdProvider extends NativeAdProvider implements MoPubNative.MoPubNativeNetworkListener{
    /**
     * Taken from the provider's app key; a null or empty value makes loadAd fail at once without
     * creating any SDK object.
     */
    private String mAdUnitId;

    /**
     * Created anew on each loadAd and shared by the video renderer's createAdView and the wrapped
     * MoPubNativeAd, so both refer to the same view.
     */
    private FrameLayout frameLayout;
    private com.mopub.nativeads.MediaLayout mediaLayout;

    /**
     * Non-null only while a request is pending; the load callbacks set it back to null.
     */
    private MoPubNative moPubNative;

    /**
     * Called reflectively by NativeAdProviderSelectorBase.create before a provider is built;
     * returns false when the MoPub SDK class cannot be found.
     */
    static boolean isProviderInstalled() {
        boolean installed = false;
        try {
            Class.forName("com.mopub.nativeads.MoPubNative");
            installed = true;
        } catch (ClassNotFoundException ignore) {
        }
        return installed;
    }

    public MoPubNativeAdProvider(Context context, Integer providerId, AdProviderDTO provider, NativeAdsManager nativeAdsManager, OnAdLoadListener onAdLoadListener) {
        super(context, providerId, provider, nativeAdsManager, onAdLoadListener);
        mAdUnitId = provider.getAppKey();
    }

    @Override
    public void loadAd(int countItems) {
        if (mAdUnitId == null || mAdUnitId.length() == 0) {
            onAdLoadListener.onLoadAdFailed("MoPub native load fail. AdUnitId is empty", this);
            return;
        }

        // Fails, rather than starting a second request, while an earlier one has not yet reached a
        // callback.
        if (moPubNative != null) {
            onAdLoadListener.onLoadAdFailed("MoPub is already instantiated", this);
            return;
        }

        frameLayout = new FrameLayout(context);

        mediaLayout = new com.mopub.nativeads.MediaLayout(context);
        // fixed id so the media view binder can find the media layout
        mediaLayout.setId(65537);

        frameLayout.addView(mediaLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        moPubNative = new MoPubNative(context, mAdUnitId, this);

        ViewBinder viewBinder = new ViewBinder.Builder(0).build();
        MediaViewBinder mediaViewBinder = new MediaViewBinder.Builder(0).mediaLayoutId(mediaLayout.getId()).build();

        // The subclass makes the SDK render video into the frame built above, not into a view of
        // its own.
        MoPubVideoNativeAdRenderer moPubVideoNativeAdRenderer = new MoPubVideoNativeAdRenderer(mediaViewBinder, frameLayout);
        moPubNative.registerAdRenderer(moPubVideoNativeAdRenderer);

        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);

        WelviToContext aContext = nativeAdsManager.getWelviToContext();

        String age = aContext.getTargetingParam("age");
        String gender = aContext.getTargetingParam("gender");
        String lat = aContext.getTargetingParam("latitude");
        String lon = aContext.getTargetingParam("longitude");

        // Example: gender "female" with age "25" gives "gender:f,age:25"; no gender with age "30"
        // gives "age:30"; any other gender value adds nothing.
        String kw = "";
        if (gender != null && gender.equals("female")) kw += "gender:f";
        else if (gender != null && gender.equals("male")) kw += "gender:m";
        if (age != null) {
            if (kw.length() > 0) kw += ",";
            kw += "age:" + age;
        }

        Location location = TargetingParam.getLocation(lat, lon);

        EnumSet<RequestParameters.NativeAdAsset> assetsSet = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.STAR_RATING);

        RequestParameters requestParameters = new RequestParameters.Builder()
                .keywords(kw)
                .location(location)
                .desiredAssets(assetsSet)
                .build();

        moPubNative.makeRequest(requestParameters);
    }

    @Override
    public void onNativeLoad(com.mopub.nativeads.NativeAd nativeAd) {
        // The frame from this load is handed over, so the ad shows the media the video renderer
        // placed in it.
        NativeAd ad = new MoPubNativeAd(context, nativeAd);
        ((MoPubNativeAd) ad).setMediaLayout(frameLayout);
        adLoadSuccess(getAds(ad));
        // Clearing the field lets the next loadAd run.
        moPubNative = null;
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        String error = "MoPub: " + errorCode.toString();
        // A no-fill result is reported as "No Fill"; any other code becomes "MoPub: " plus the
        // code's name.
        if (errorCode == NativeErrorCode.NETWORK_NO_FILL)
            error = "No Fill";
        onAdLoadListener.onLoadAdFailed(error, this);
        moPubNative = null;
    }

    class MoPubVideoNativeAdRenderer extends com.mopub.nativeads.MoPubVideoNativeAdRenderer {

        private FrameLayout frameLayout;

        public MoPubVideoNativeAdRenderer(@NonNull MediaViewBinder viewBinder, @NonNull FrameLayout frameLayout) {
            super(viewBinder);
            this.frameLayout = frameLayout;
        }

        @NonNull
        @Override
        public View createAdView(@NonNull Context context, @Nullable ViewGroup parent) {
            // Returns the one frame for every call and ignores parent, so each rendered view is
            // the frame from the current load.
            return frameLayout;
        }
    }
}
