package com.velrilio.whatstablet;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivity extends Activity {

    static final String MESSAGING_URL = "https://web.whatsapp.com/";

    public boolean mIsInForeground; // Lu par JsInterface : notification seulement en arrière-plan

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new JsInterface(this), "JsInterface");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl(JsInterface.getJsMessageCount());
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if ("application/pdf".equals(mimetype))
                    mWebView.loadUrl(JsInterface.getJsPDF(url));
                else if (url.startsWith("blob:"))
                    mWebView.loadUrl(JsInterface.getJsBlob(url));
            }
        });
        mWebView.loadUrl(MESSAGING_URL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsInForeground = true;
    }

    @Override
    protected void onPause() {
        mIsInForeground = false;
        super.onPause();
    }
}
