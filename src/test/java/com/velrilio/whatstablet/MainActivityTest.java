/*
 * Drives MainActivity through Robolectric after the SDK has answered. The tests check the WebView
 * setup and the banner's refresh across pause, resume and re-attaching. They also check the
 * JavaScript bridge's file saving into the public Downloads folder and its new-message
 * notifications. Each test reaches the bridge through the WebView's shadow and calls its methods
 * directly, as page scripts would.
 */
package com.velrilio.whatstablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import co.welvito.SdkTestBase;
import co.welvito.adbanner.BannerAdContainer;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

public class MainActivityTest extends SdkTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private File downloads;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The SDK's answer comes before the test ends, and with it the app (see SdkTestBase).
        awaitInitialization();
        activity = controller.get();
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // listFiles gives null for a folder that does not exist, so the folder is created before
        // any test lists it.
        downloads.mkdirs();
    }

    private JsInterface bridge() {
        // The shadow returns the object the activity registered under the name "JsInterface".
        return (JsInterface) shadowOf(webView()).getJavascriptInterface("JsInterface");
    }

    private WebView webView() {
        return (WebView) activity.findViewById(R.id.webview);
    }

    private static String dataUrl(String type, byte[] data) {
        // NO_WRAP keeps the base64 text free of line breaks inside the URL.
        return "data:" + type + ";base64," + Base64.encodeToString(data, Base64.NO_WRAP);
    }

    @Test
    public void startsWithWebViewAndBridge() {
        ShadowWebView web = shadowOf(webView());
        assertTrue(webView().getSettings().getJavaScriptEnabled());
        assertNotNull(bridge());
        assertEquals(MainActivity.MESSAGING_URL, web.getLastLoadedUrl());

        // Finishing the page must make the activity load the message-count script next.
        web.getWebViewClient().onPageFinished(webView(), MainActivity.MESSAGING_URL);
        assertEquals(JsInterface.getJsMessageCount(), web.getLastLoadedUrl());

        // A PDF download goes to the PDF script, while any other type, here JPEG, goes to the blob
        // script.
        web.getDownloadListener().onDownloadStart("blob:https://x/1", "", "", "application/pdf", 10);
        assertEquals(JsInterface.getJsPDF("blob:https://x/1"), web.getLastLoadedUrl());
        web.getDownloadListener().onDownloadStart("blob:https://x/2", "", "", "image/jpeg", 10);
        assertEquals(JsInterface.getJsBlob("blob:https://x/2"), web.getLastLoadedUrl());
    }

    /** The app's banner, refreshing every second, so the tests wait less. */
    private BannerAdContainer refreshingBanner() throws Exception {
        BannerAdContainer banner = (BannerAdContainer) activity.findViewById(R.id.banner);
        banner.setRefreshInterval(25);
        Field interval = BannerAdContainer.class.getDeclaredField("refreshInterval");
        interval.setAccessible(true);
        // The private field is written after the setter, so the banner ends with an interval of 1
        // whatever the setter did with 25.
        interval.setInt(banner, 1);
        return banner;
    }

    @Test
    public void bannerRefreshStopsWhilePausedAndRestartsOnResume() throws Exception {
        refreshingBanner();
        controller.pause().resume();
        awaitLog("RELOAD");

        controller.pause();
        assertTrue(logged("WelviToBanner.updateProvidersSDK(PAUSE)"));
        // The 100 ms let a reload already under way log before the clear. The following 1500 ms
        // exceed the one-second interval, so a refresh still running would log RELOAD.
        Thread.sleep(100);
        ShadowLog.clear();
        Thread.sleep(1500);
        assertFalse(logged("RELOAD"));

        controller.resume();
        awaitLog("RELOAD");
    }

    @Test
    public void bannerRefreshRestartsWhenAttachedAgain() throws Exception {
        BannerAdContainer banner = refreshingBanner();
        ViewGroup parent = (ViewGroup) banner.getParent();
        parent.removeView(banner);
        // Clearing between removal and re-adding keeps earlier RELOAD entries from satisfying the
        // wait.
        ShadowLog.clear();
        parent.addView(banner);
        awaitLog("RELOAD");
    }

    @Test
    public void pdfScriptKeepsOnlyTheQuotedName() {
        // The script must cut the name just after the left curly quote; the + 1 skips the quote
        // itself.
        assertTrue(JsInterface.getJsPDF("l").contains("name.indexOf(\"\u201c\") + 1"));
    }

    @Test
    public void saveFileWritesHandledTypesOnly() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 4×4 JPEG, so the image file written is non-empty.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        bridge().saveFile(dataUrl("image/jpeg", jpeg.toByteArray()), "blob:1");
        bridge().saveFile(dataUrl("audio/mp4", new byte[]{1, 2, 3}), "blob:2");
        bridge().saveFile(dataUrl("text/plain", new byte[]{4, 5}), "blob:3");

        File[] files = downloads.listFiles();
        // Only the JPEG and the audio are written; text/plain leaves no file.
        assertEquals(2, files.length);
        boolean image = false, audio = false;
        for (File f : files) {
            image |= f.getName().startsWith("Image-") && f.getName().endsWith(".jpg") && f.length() > 0;
            audio |= f.getName().startsWith("Audio-") && f.length() == 3;
        }
        assertTrue(image);
        assertTrue(audio);
    }

    @Test
    public void savePdfWritesAndOpensChooser() {
        bridge().savePdf(dataUrl("application/pdf", "%PDF-1.4".getBytes()), "doc.pdf");
        File pdf = new File(downloads, "doc.pdf");
        // "%PDF-1.4" is 8 ASCII bytes, so the file holds exactly the decoded data.
        assertEquals(8, pdf.length());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", target.getType());
        assertEquals(pdf.getAbsolutePath(), target.getData().getPath());
    }

    @Test
    public void pdfThatCannotBeSavedOpensNothing() throws Exception {
        // Downloads is a file here, so nothing can be written into it.
        downloads.delete();
        downloads.createNewFile();
        bridge().savePdf(dataUrl("application/pdf", "%PDF-1.4".getBytes()), "doc.pdf");
        // With no file written, no chooser is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newMessageNotifiesOnlyInBackground() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        bridge().newMessage(2);
        // While the activity is in the foreground, a new message posts no notification.
        assertEquals(0, shadowOf(nm).size());

        controller.pause();
        assertFalse(activity.mIsInForeground);
        bridge().newMessage(3);
        // The notification is looked up by id 0 and carries the message count as its number.
        Notification n = shadowOf(nm).getNotification(0);
        assertNotNull(n);
        assertEquals(3, n.number);
        assertEquals(activity.getString(R.string.new_message_title), shadowOf(n).getContentTitle());

        controller.resume();
        nm.cancelAll();
        bridge().newMessage(4);
        // Back in the foreground after cancelAll, a new message again posts nothing.
        assertNull(shadowOf(nm).getNotification(0));
    }
}
