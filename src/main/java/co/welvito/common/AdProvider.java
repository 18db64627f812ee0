/*
 * Static constants that describe each ad network the SDK can mediate: a display name, a fully
 * qualified class name from that network's SDK, often a .dex file name, and a numeric ID. Nothing
 * here is computed; every value is a compile-time constant that other code reads by reference.
 */
package co.welvito.common;

/**
 * Consts with name of classes which represent providers
 */
public class AdProvider {
    /**
     * Each provider follows the same group: NAME is the display string, NAME_CLASS a fully
     * qualified class in that network's SDK, NAME_DEX a file name and NAME_ID an integer. The IDs
     * are not contiguous, but no two providers share one, so a new provider needs a number not
     * used below.
     */
    public static final String SMAATO = "Smaato";
    public static final String SMAATO_CLASS = "com.smaato.soma.AdSettings";
    public static final String SMAATO_DEX = "smaato.dex";
    public static final int SMAATO_ID = 3;

    public static final String INMOBI = "InMobi";
    public static final String INMOBI_CLASS = "com.inmobi.sdk.InMobiSdk";
    public static final String INMOBI_DEX = "inmobi.dex";
    public static final int INMOBI_ID = 6;

    /**
     * Facebook has no _DEX constant, unlike most providers; the same holds for Google Admob,
     * MoPub, RTB and InHouse, so a dex name cannot be assumed for every provider.
     */
    public static final String FACEBOOK = "Facebook";
    public static final String FACEBOOK_CLASS = "com.facebook.FacebookSdk";
    public static final int FACEBOOK_ID = 31;

    public static final String STARTAPP = "StartApp";
    public static final String STARTAPP_CLASS = "com.startapp.android.publish.adsCommon.StartAppSDK";
    public static final String STARTAPP_DEX = "startapp.dex";
    public static final int STARTAPP_ID = 5;

    public static final String AMAZON = "Amazon Mobile Ads";
    public static final String AMAZON_CLASS = "com.amazon.device.ads.AdRegistration";
    public static final String AMAZON_DEX = "amazon.dex";
    public static final int AMAZON_ID = 16;

    public static final String YANDEX = "Yandex";
    public static final String YANDEX_CLASS = "com.yandex.mobile.ads.MobileAds";
    public static final String YANDEX_DEX = "yandex.dex";
    public static final int YANDEX_ID = 26;

    public static final String INSTREAMATIC = "Instreamatic";
    public static final String INSTREAMATIC_CLASS = "com.instreamatic.adman.AdmanId";
    public static final String INSTREAMATIC_DEX = "instreamatic.dex";
    public static final int INSTREAMATIC_ID = 29;

    public static final String WOOBI = "Woobi";
    public static final String WOOBI_CLASS = "com.woobi.Woobi";
    public static final String WOOBI_DEX = "woobi.dex";
    public static final int WOOBI_ID = 28;

    public static final String ADMOB = "Google Admob";
    public static final String ADMOB_CLASS = "com.google.android.gms.ads.MobileAds";
    public static final int ADMOB_ID = 7;

    public static final String MOPUB = "MoPub";
    public static final String MOPUB_CLASS = "com.mopub.common.MoPub";
    public static final int MOPUB_ID = 18;

    public static final String AIRPUSH = "AirPush";
    public static final String AIRPUSH_CLASS = "com.titxjod.zlnoway295250.AdConfig";
    public static final String AIRPUSH_DEX = "airpush.dex";
    public static final int AIRPUSH_ID = 12;

    public static final String AVOCARROT = "Avocarrot";
    public static final String AVOCARROT_CLASS = "com.avocarrot.androidsdk.CustomModel";
    public static final String AVOCARROT_DEX = "avocarrot.dex";
    public static final int AVOCARROT_ID = 23;

    /**
     * The dex name is unity.dex and is not derived from the UNITYADS constant name, so file names
     * must be taken from these constants rather than built from the provider name.
     */
    public static final String UNITYADS = "UnityAds";
    public static final String UNITYADS_CLASS = "com.unity3d.ads.UnityAds";
    public static final String UNITYADS_DEX = "unity.dex";
    public static final int UNITYADS_ID = 22;

    public static final String REVMOB = "RevMob";
    public static final String REVMOB_CLASS = "com.revmob.RevMob";
    public static final String REVMOB_DEX = "revmob.dex";
    public static final int REVMOB_ID = 11;

    public static final String VUNGLE = "Vungle";
    public static final String VUNGLE_CLASS = "com.vungle.publisher.VunglePub";
    public static final String VUNGLE_DEX = "vungle.dex";
    public static final int VUNGLE_ID = 17;

    public static final String ADCOLONY = "AdColony";
    public static final String ADCOLONY_CLASS = "com.adcolony.sdk.AdColony";
    public static final String ADCOLONY_DEX = "adcolony.dex";
    public static final int ADCOLONY_ID = 1;

    public static final String SUPERSONIC = "Supersonic";
    /**
     * The Supersonic entry points at a class in the com.ironsource package, so the display name
     * and the class package do not match and one cannot be inferred from the other.
     */
    public static final String SUPERSONIC_CLASS = "com.ironsource.mediationsdk.IronSource";
    public static final String SUPERSONIC_DEX = "supersonic.dex";
    public static final int SUPERSONIC_ID = 27;

    public static final String APPLOVIN = "Applovin";
    public static final String APPLOVIN_CLASS = "com.applovin.sdk.AppLovinSdk";
    public static final String APPLOVIN_DEX = "applovin.dex";
    public static final int APPLOVIN_ID = 8;

    public static final String TAPSENSE = "TapSense";
    public static final String TAPSENSE_CLASS = "com.tapsense.android.publisher.TapSenseAds";
    public static final String TAPSENSE_DEX = "tapsense.dex";
    public static final int TAPSENSE_ID = 25;

    public static final String NATIVEX = "Nativex";
    public static final String NATIVEX_CLASS = "com.nativex.monetization.MonetizationManager";
    public static final String NATIVEX_DEX = "nativex.dex";
    public static final int NATIVEX_ID = 24;

    public static final String MYTARGET = "MyTarget";
    public static final String MYTARGET_CLASS = "com.my.target.SDKVersion";
    public static final String MYTARGET_DEX = "mytarget.dex";
    public static final int MYTARGET_ID = 21;

    public static final String CHARTBOOST = "Chartboost";
    public static final String CHARTBOOST_CLASS = "com.chartboost.sdk.Chartboost";
    public static final String CHARTBOOST_DEX = "chartboost.dex";
    public static final int CHARTBOOST_ID = 2;

    /**
     * RTB has only a name and an ID; there is no class or dex constant, so nothing here ties it to
     * a specific SDK class.
     */
    public static final String RTB = "RTB";
    public static final int RTB_ID = 40;

    public static final String ADCELINHOUSE = "InHouse";
    /**
     * The InHouse class lives in the co.welvito package itself rather than in a third-party SDK,
     * and it has no dex constant.
     */
    public static final String ADCELINHOUSE_CLASS = "co.welvito.inhouse.InHouseAdsManager";
    public static final int ADCELINHOUSE_ID = 30;
}
