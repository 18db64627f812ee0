/*
 * Shows a messaging web page full-screen in a WebView, together with a JavaScript bridge, a banner
 * ad container and the ad SDK. onCreate sets up the page and starts the SDK with every ad type.
 * The lifecycle methods keep the foreground flag, the SDK and the banner in step with the
 * activity.
 */
package com.velrilio.whatstablet;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.welvito.adbanner.BannerAdContainer;
import co.welvito.init.WelviTo;

public class MainActivity extends Activity {

    static final String MESSAGING_URL = "https://web.whatsapp.com/";
    /**
     * Every mask bit is set, so AdTypeInitializer builds all six kinds of waterfall.
     */
    static final int AD_TYPES = WelviTo.MASK_IMAGE | WelviTo.MASK_VIDEO | WelviTo.MASK_INTERSTITIAL
            | WelviTo.MASK_REWARDED | WelviTo.MASK_NATIVE | WelviTo.MASK_BANNER;

    public boolean mIsInForeground; // Lu par JsInterface : notification seulement en arrière-plan

    private WebView mWebView;
    private BannerAdContainer mBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the bridge under the name "JsInterface".
        mWebView.addJavascriptInterface(new JsInterface(this), "JsInterface");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // After each finished page load, runs the message-count script that JsInterface
                // supplies.
                view.loadUrl(JsInterface.getJsMessageCount());
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // PDFs and blob: addresses are handed to JsInterface scripts, and any other
                // download is ignored. The PDF check comes first, so a blob PDF takes the PDF
                // path.
                if ("application/pdf".equals(mimetype))
                    mWebView.loadUrl(JsInterface.getJsPDF(url));
                else if (url.startsWith("blob:"))
                    mWebView.loadUrl(JsInterface.getJsBlob(url));
            }
        });
        mWebView.loadUrl(MESSAGING_URL);
        mBanner = (BannerAdContainer) findViewById(R.id.banner);

        // Called after the views are set up, with the key read from the string resources.
        WelviTo.initializeSDK(this, getString(R.string.welvito_sdk_key), AD_TYPES);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsInForeground = true;
        WelviTo.onResume(this);
        mBanner.resume();
    }

    @Override
    protected void onPause() {
        // The flag is cleared before the SDK and the banner pause, and super.onPause runs last.
        mIsInForeground = false;
        WelviTo.onPause(this);
        mBanner.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        WelviTo.onDestroy(this);
        mBanner.destroy();
        super.onDestroy();
    }
}
