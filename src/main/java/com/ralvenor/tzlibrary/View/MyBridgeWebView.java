/*
 * A jsbridge BridgeWebView that passes page messages and load events to one
 * IMyBridgeWebViewListener and serves some resources from local storage. Each constructor runs
 * initUI, which applies WebView settings, installs a client that intercepts requests and reports
 * errors and finished pages, and registers the submitFromWeb bridge handler. Requests that ResSave
 * accepts are answered by WebViewUtils when CertifiUtils reports them present; otherwise they go
 * to DownResources and load normally. The listener must be set before the page loads or sends
 * messages, because every callback uses it without a null check.
 */
package com.ralvenor.tzlibrary.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.ralvenor.tzlibrary.utils.CertifiUtils;
import com.ralvenor.tzlibrary.utils.DownResources;
import com.ralvenor.tzlibrary.utils.ResSave;
import com.ralvenor.tzlibrary.utils.WebViewUtils;

import java.util.HashMap;
import java.util.Map;

public class MyBridgeWebView extends BridgeWebView {

    private Context context;
    private Map<String, String> map = new HashMap<>();
    public void setiMyBridgeWebViewListener(IMyBridgeWebViewListener iMyBridgeWebViewListener) {
        this.iMyBridgeWebViewListener = iMyBridgeWebViewListener;
    }

    private IMyBridgeWebViewListener iMyBridgeWebViewListener;


    private void initUI() {
        initWebViewSettings();
        setDefaultHandler(new DefaultHandler());
        // The CallBackFunction is never invoked, so the page gets no reply to its submitFromWeb
        // messages.
        registerHandler("submitFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                iMyBridgeWebViewListener.DataListener(data);
            }
        });
    }

    public MyBridgeWebView(Context context) {
        super(context);
        // By this point super(...) has returned and the map and client field initializers have
        // run, so initUI can install client. context is set before initUI because the intercept
        // path reads it.
        this.context = context;
        initUI();
    }

    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUI();
    }

    public MyBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initUI();
    }

    /**
     * Created as a field, so it already exists when any constructor body runs. The overrides that
     * only call super keep the library's behavior.
     */
    private BridgeWebViewClient client = new BridgeWebViewClient(this) {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // 已缓存的资源从本地返回，未缓存的先下载保存
            Uri url = request.getUrl();
            // A null URL or an empty path skips the local lookup and leaves the request to the
            // library.
            if (url==null){
                return super.shouldInterceptRequest(view, request);
            }
            String path = url.getPath();
            if(TextUtils.isEmpty(path)){
                return super.shouldInterceptRequest(view, request);
            }

            // Local serving applies only to URLs that ResSave.isSave accepts; all others fall
            // through to the default handling at the end.
            if (ResSave.isSave(url)){
                if(CertifiUtils.isHave(url)){
                    WebResourceResponse response = WebViewUtils.getInstance().shouldInterceptRequest(context, url);
                    // A null response from WebViewUtils falls back to a normal load instead of
                    // failing the request.
                    if(response==null){
                        return super.shouldInterceptRequest(view, request);
                    }
                    return response;
                }else{
                    // The current request is still answered by the default path, whatever
                    // writeUrToStrealm does with the URL.
                    new DownResources(context).writeUrToStrealm(url.toString());
                    return super.shouldInterceptRequest(view, request);
                }
            }

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // super hands main-frame errors on to the legacy callback below, which reports them.
            if (request.isForMainFrame()) {
                return;
            }
            String url = request.getUrl().toString();
            // Sub-resource errors are reported only for URLs with exactly one '?' whose part
            // before it ends in html. For example, page.html?v=2 is reported, while style.css?v=2,
            // page.html and a?b?c are ignored.
            String[] split = url.split("\\?");
            if (split.length != 2) {
                return;
            }
            if (!split[0].endsWith("html")) {
                return;
            }
            String errorStr = error.getDescription().toString();
            iMyBridgeWebViewListener.loadErrorListener( errorStr);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On older Android versions the WebView calls this directly. Either way, the
            // description goes to the listener without any filtering.
            iMyBridgeWebViewListener.loadErrorListener(description);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            iMyBridgeWebViewListener.loadFinish(url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any page or resource with a certificate error is cancelled. super is not called, and
            // the listener is not told.
            handler.cancel();
        }
    };

    public void initWebViewSettings() {
        // The intercepting client is installed before any settings are applied.
        setWebViewClient(client);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);        //提高渲染的优先级
        settings.setDomStorageEnabled(true);//支持DOM存储
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持自动打开窗口
        settings.setUseWideViewPort(true);//设置webview推荐使用的窗口，使html界面自适应屏幕
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 兼容https和http
            // Lets an https page load http sub-resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // 允许媒体自动播放
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        settings.setJavaScriptEnabled(true);//支持js
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setBuiltInZoomControls(true); //设置支持缩放
        settings.setSupportZoom(true); //设置出现缩放工具
        settings.setLoadWithOverviewMode(true);

        // Fixing text at 100 percent stops the system font size setting from resizing page text.
        settings.setTextZoom(100);
        // LOAD_NO_CACHE bypasses the WebView's own HTTP cache, so reuse of saved files comes only
        // from the intercept path.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // This is a static setting, so it applies to every WebView in the process, not only this
        // one.
        setWebContentsDebuggingEnabled(true);
    }

    public void setErrorStatus(boolean isError) {
    }
    public void  stopMusic(){
        // pauseTimers is process-wide, so it also pauses JavaScript timers in every other WebView.
        // resumeMusic undoes both calls but never calls saveResInfo, so resource info is saved
        // only on pause.
        onPause();
        pauseTimers();
        DownResources.saveResInfo(context);
    }
    public void resumeMusic(){
        onResume();
        resumeTimers();
    }
}
