package co.welvito.inhouse;

import android.app.Activity;

public class WelviToInHouse {
    private static volatile WelviToInHouse mInHouseInstance;
    private String mSdkKey = "";
    private InHouseInitializer mInHouseInitializer;

    private WelviToInHouse() {
        mInHouseInitializer = new InHouseInitializer(this);
    }

    /**
     * Double-checked lazy creation; the second read inside the lock keeps two threads from each
     * building an instance. The field is volatile, so the unlocked first read sees a fully built
     * instance.
     */
    private static WelviToInHouse getInstance() {
        WelviToInHouse localInstance = mInHouseInstance;
        if (localInstance == null) {
            synchronized (WelviToInHouse.class) {
                localInstance = mInHouseInstance;
                if (localInstance == null) {
                    mInHouseInstance = localInstance = new WelviToInHouse();
                }
            }
        }
        return localInstance;
    }

    /**
     * The key is stored before initialization so that refreshSettings can reuse it later.
     */
    public static void initializeSDK(Activity activity, String sdkKey, int adTypeMask) {
        getInstance().setSdkKey(sdkKey);
        getInstance().mInHouseInitializer.initializeSDK(activity, sdkKey, adTypeMask);
    }

    public static void refreshSettings(Activity activity, int adTypeMask) {
        // The key starts empty, so this fires until initializeSDK has run. A null key passed to
        // initializeSDK makes this line throw NullPointerException instead.
        if (getInstance().getSdkKey().length() == 0) {
            throw new IllegalArgumentException("WelviToSdkKey can't be null");
        }
        getInstance().mInHouseInitializer.initializeSDK(activity, getInstance().getSdkKey(), adTypeMask);
    }

    public String getSdkKey() {
        return mSdkKey;
    }

    public void setSdkKey(String sdkKey) {
        mSdkKey = sdkKey;
    }

}
