package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the JS bridge library, which is not served: a WebViewClient that hands the
 * page's yy:// messages to its BridgeWebView and leaves other URLs to the view.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BridgeWebView.SCHEME)) {
            webView.handlerMessage(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
