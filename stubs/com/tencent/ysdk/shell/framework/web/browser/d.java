package com.tencent.ysdk.shell.framework.web.browser;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * Stand-in for a piece of the channel SDK's shell (the SDK is not served): the browser view that the SDK
 * drives.
 */
public interface d {
    WebView a();

    void a(float width, float height);

    void a(long loadTime);

    void a(WebView webView, String url);

    void a(Object callback);

    void a(String currentUrl);

    void a(HashMap extras);

    void a(boolean showError);

    void b();

    View c();
}
