/*
 * A plain WebView with JavaScript and zoom turned on. It exposes log and toast calls to the page
 * under the name MyWebView and goes back through history on the back key. Page calls are forwarded
 * to the IMyWebViewListener given to setListener, which must be set before the page makes them
 * because it is used without a null check.
 */
package com.ralvenor.tzlibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebView extends WebView {
    public void setListener(IMyWebViewListener listener) {
        this.listener = listener;
    }

    private IMyWebViewListener listener;

    private void initUI() {
        initWebViewSettings();
        setInitialScale(1);//初始化缩放大小
        //滚动条覆盖在内容区域内
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The page reaches these as window.MyWebView.log and window.MyWebView.toast. Only methods
        // marked @JavascriptInterface are visible to it.
        addJavascriptInterface(new PageInterface(), "MyWebView");
    }

    /**
     * The page's log and toast calls, handed to the listener on the main thread.
     */
    private class PageInterface {
        @JavascriptInterface
        public void log(final String data) {
            // JavascriptInterface methods run on a WebView background thread, so the listener call
            // is posted to this view's message queue.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.LogListener(data);
                }
            });
        }

        @JavascriptInterface
        public void toast(final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.ToastListener(data);
                }
            });
        }
    }
    public MyWebView(Context context) {
        super(context);
        // context is assigned before initUI. The client field is already set, because field
        // initializers run right after super(...).
        this.context = context;
        initUI();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUI();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initUI();
    }

    private Context context;

    /**
     * Having any WebViewClient keeps link navigation inside this view, and this override adds
     * nothing beyond the default.
     */
    private WebViewClient client = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    public void initWebViewSettings() {
        this.setBackgroundColor(getResources().getColor(android.R.color.white));

        setWebViewClient(client);
        setClickable(true);//设置可被点击
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves each touch to the WebView's own handling, so scrolling
                // and taps still work.
                return false;
            }
        });

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setBuiltInZoomControls(true); //设置支持缩放
        settings.setSupportZoom(true); //设置出现缩放工具
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through page history while there is any and consumes the key. On
        // the first page it falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
