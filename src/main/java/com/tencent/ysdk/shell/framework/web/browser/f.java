package com.tencent.ysdk.shell.framework.web.browser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.shell.d9;
import com.tencent.ysdk.shell.f7;
import com.tencent.ysdk.shell.t8;
import com.tencent.ysdk.shell.w8;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Floating page panel added directly to the WindowManager. It holds a WebView inside a container,
 * a close button and an error page. Every close goes through b(int) with a result code: 1 for
 * the close button, 2 for a tap outside the container, 3 for the back key with no history left.
 */
public class f extends RelativeLayout
    implements d, View.OnClickListener
{
    private RelativeLayout container;
    private Context context;
    protected c callback;
    public WebView webView;
    protected Button closeButton;
    private WindowManager windowManager;
    private g.a menuType;
    private boolean fullSize;
    private boolean forceFullscreen;
    private ErrorPageView errorPage;
    private int screenWidth;
    private int screenHeight;
    private int panelWidth;
    private int panelHeight;
    private int offsetX;
    private int offsetY;
    private long loadFinishTime;
    private boolean loadFinished;
    private HashMap extras;

    public f(Context context)
    {
        super(context);
        this.loadFinishTime = -1L;
        this.loadFinished = false;
        this.fullSize = false;

        this.context = context;
        i();
        // The panel sizes are still 0 here, so a() takes its zero branch and picks the orientation
        // default size.
        a(this.panelWidth, this.panelHeight);
    }

    public f(Context context, float width, float height)
    {
        super(context);
        this.loadFinishTime = -1L;
        this.loadFinished = false;
        this.fullSize = false;

        this.context = context;
        i();
        a(width, height);
    }

    public f(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.loadFinishTime = -1L;
        this.loadFinished = false;
        this.fullSize = false;

        this.context = context;
        i();
        a(this.panelWidth, this.panelHeight);
    }

    public f(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.loadFinishTime = -1L;
        this.loadFinished = false;
        this.fullSize = false;

        this.context = context;
        i();
        a(this.panelWidth, this.panelHeight);
    }

    private int getScreenWidth() {
        if ((this.context instanceof Activity)) {
            return w8.d((Activity)this.context);
        }
        return w8.b(this.context);
    }

    /**
     * Returns 0 for a full-screen window and on any failure, including a non-Activity context,
     * where the cast throws and is caught.
     */
    private int getStatusBarHeight()
    {
        int statusBarHeight = 0;
        try {
            Resources resources = getContext().getResources();
            int resourceId = resources.getIdentifier("status_bar_height","dimen", "android");

            statusBarHeight = resources.getDimensionPixelSize(resourceId);
            WindowManager.LayoutParams attr = ((Activity)this.context).getWindow().getAttributes();
            // A full-screen window has no status bar
            if ((attr.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
                statusBarHeight = 0;

            t8.d("Browser", "status_bar_height:" + statusBarHeight);
        } catch (Exception ex) {
            t8.c("Browser", ex.toString());
        }
        return statusBarHeight;
    }

    /**
     * Returns "" once the WebView is destroyed. While extras are set, pushId and businessId are
     * passed as read, null when the key is absent.
     */
    private String getReportUrl() {
        if (this.webView == null)
            return "";

        String originUrl = this.webView.getOriginalUrl();
        if (this.extras != null) {
            return f7.a(originUrl, (String)this.extras.get("pushId"), (String)this.extras.get("businessId"));
        }
        return originUrl;
    }

    private WindowManager getWindowManager()
    {
        if (this.windowManager == null) {
            this.windowManager = ((WindowManager)com.tencent.ysdk.shell.framework.h.m().c().getSystemService(Context.WINDOW_SERVICE));
        }

        return this.windowManager;
    }

    @Override
    public WebView a() {
        return this.webView;
    }

    /**
     * width and height are percentages of the screen size. If either is 0, a default is used: 90x70
     * in portrait, 70x85 otherwise. If either is -1, the panel is full size with no offset and
     * fullSize is set. Otherwise the panel is centred, each offset half the unused space. Example:
     * screenWidth=1080 and width=90 give panelWidth=972 and offsetX=54; screenHeight=1920 and
     * height=70 give panelHeight=1344 and offsetY=288.
     */
    @Override
    public void a(float width, float height) {
        this.screenWidth = getScreenWidth();
        getStatusBarHeight();
        this.screenHeight = w8.c(com.tencent.ysdk.shell.framework.h.m().c());

        if ((width == 0.0F) || (height == 0.0F)) {
            if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                width = 90.0F;
                height = 70.0F;
            }
            else {
                width = 70.0F;
                height = 85.0F;
            }
        }

        if ((width != -1.0F) && (height != -1.0F)) {
            this.panelWidth = (int)(this.screenWidth * width / 100.0F);
            this.panelHeight = ((int)(this.screenHeight * height / 100.0F));
            this.fullSize = false;
            this.offsetX = ((int)(this.screenWidth * (100.0F - width) / 200.0F));
            this.offsetY = ((int)(this.screenHeight * (100.0F - height) / 200.0F));
        }
        else {
            this.panelWidth = this.screenWidth;
            this.panelHeight = this.screenHeight;
            this.fullSize = true;
            this.offsetX = 0;
            this.offsetY = 0;
        }
    }

    @Override
    public void a(long loadTime)
    {
        this.loadFinishTime = SystemClock.elapsedRealtime();
        this.loadFinished = true;
        f7.b(loadTime, getReportUrl(), g.a.FLOAT_MENU == this.menuType);
    }

    @Override
    public void a(WebView webView, String url)
    {
        this.errorPage.a(webView, url);
    }

    public void a(c callback) {
        this.callback = callback;
        // Called at once, so callback must not be null. b() and b(int) also use it, so it must be
        // set before showing.
        callback.a();
    }

    public void a(g.a menuType) {
        this.menuType = menuType;
    }

    @Override
    public void a(Object callback)
    {
        a((c)callback);
    }

    @Override
    public void a(String currentUrl) {
        if (this.extras != null) {
            currentUrl = f7.a(currentUrl, (String)this.extras.get("pushId"), (String)this.extras.get("businessId"));
        }

        f7.a(currentUrl, g.a.FLOAT_MENU == this.menuType, "3");
    }

    @Override
    public void a(HashMap extras)
    {
        // forceFullscreen is only ever switched on. A later map without
        // "webview_force_fullscreen" = "1" leaves it true.
        this.extras = extras;
        if ((extras != null) && (!extras.isEmpty()) && ("1".equals(this.extras.get("webview_force_fullscreen")))) {
            this.forceFullscreen = true;
        }
    }

    /**
     * The WebView goes INVISIBLE and keeps its layout space, while the error page switches between
     * VISIBLE and GONE.
     */
    @Override
    public void a(boolean showError) {
        if (this.webView != null)
            this.webView.setVisibility(showError ? View.INVISIBLE : View.VISIBLE);

        if (this.errorPage != null)
            this.errorPage.setVisibility(showError ? View.VISIBLE : View.GONE);
    }

    @Override
    public void b()
    {
        try
        {
            this.windowManager = getWindowManager();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            if (g.a.FLOAT_MENU == this.menuType) {
                lp.width = this.panelWidth;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            } else {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                this.closeButton.setVisibility(View.VISIBLE);
            }

            // Runs after the menu-type branch, so forced or -1 full screen always overrides its
            // size and flags.
            if ((this.forceFullscreen | this.fullSize)) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            }
            // x and y are offsets from the gravity's anchor.
            lp.format = PixelFormat.TRANSLUCENT;
            lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            lp.x = this.offsetX;
            lp.y = this.offsetY;

            // The view is added only once; later calls just update it. When callback.b() is 16 it
            // is never added, but the rest still runs.
            if (getParent() == null) {
                if (this.callback.b() != 16)
                    this.windowManager.addView(this, lp);
            }
            else {
                this.windowManager.updateViewLayout(this, lp);
            }
            RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams)this.container.getLayoutParams();
            if ((this.forceFullscreen | this.fullSize)) {
                webViewParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                webViewParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            } else {
                webViewParams.width = this.panelWidth;
                webViewParams.height = this.panelHeight;
            }
            // addRule keeps earlier rules on these params, so CENTER_VERTICAL stays once set.
            if (this.panelHeight == this.screenHeight)
                webViewParams.topMargin = 0;
            else {
                webViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            webViewParams.addRule(RelativeLayout.ALIGN_LEFT);
            this.container.setLayoutParams(webViewParams);
            setVisibility(View.VISIBLE);
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }
        catch (Throwable e) {
            // Any failure while showing detaches the panel, if it was attached.
            if (this.windowManager != null && getParent() != null)
                this.windowManager.removeView(this);
        }
    }

    /**
     * Sets pixel sizes directly; the offsets and fullSize are left unchanged.
     */
    public void b(float width, float height)
    {
        this.panelWidth = (int)width;
        this.panelHeight = (int)height;
    }

    public void b(final int result)
    {
        // The WebView is null after the first close, so repeated closes are ignored.
        if (this.webView == null) {
            return;
        }
        // The order matters. The final load time is reported before j() clears the load finish
        // time and the extras. The callback gets the result before the view is removed, and
        // destroy comes last. Any exception skips the remaining steps.
        this.webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    f7.a(f.this.getReportUrl(), g.a.FLOAT_MENU == f.this.menuType, result, f.this.loadFinished);
                    f.this.j();
                    f.this.webView.stopLoading();
                    f.this.webView.clearHistory();

                    // Clear the static sConfigCallback so the view is not leaked
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    {
                        try {
                            Class webViewCoreClass = WebView.class.getDeclaredField("mWebViewCore").getType();
                            Class browserFrameClass = webViewCoreClass.getDeclaredField("mBrowserFrame").getType();
                            Field sConfigCallback = browserFrameClass.getDeclaredField("sConfigCallback");
                            sConfigCallback.setAccessible(true);
                            sConfigCallback.set(null, null);
                        }
                        catch (NoSuchFieldException e) {
                        }
                        catch (IllegalAccessException e)
                        {
                        }
                    } else {
                        try {
                            Class browserFrameClass = Class.forName("android.webkit.BrowserFrame");

                            Field sConfigCallback = browserFrameClass.getDeclaredField("sConfigCallback");
                            if (sConfigCallback != null) {
                                sConfigCallback.setAccessible(true);
                                sConfigCallback.set(null, null);
                            }
                        }
                        catch (NoSuchFieldException e) {
                        }
                        catch (ClassNotFoundException e) {
                        }
                        catch (IllegalAccessException e)
                        {
                        }
                    }
                    f.this.callback.a(result);
                    if (f.this.getParent() != null)
                        f.this.windowManager.removeView(f.this);
                    f.this.webView.destroy();
                    f.this.webView = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void b(boolean isVisible)
    {
        if (this.webView == null) {
            return;
        }

        if (this.closeButton == null) {
            return;
        }

        this.webView.post(new Runnable() {
            @Override
            public void run() {
                f.this.closeButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public View c() {
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // The back key going down goes back in history, or closes with 3 when none is left. The
        // event is consumed only while the WebView exists.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            try {
                if (this.webView != null) {
                    if (this.webView.canGoBack())
                        this.webView.goBack();
                    else {
                        b(3);
                    }
                    return true;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void h() {
        this.closeButton.post(new Runnable() {
            @Override
            public void run() {
                f.this.closeButton.setVisibility(View.GONE);
            }
        });
    }

    public void i() {
        LayoutInflater.from(com.tencent.ysdk.shell.framework.h.m().q()).inflate(d9.d("com_tencent_ysdk_icon_sample"), this);
        this.container = findViewById(d9.c("com_tencent_ysdk_icon_h5_container"));
        this.errorPage = findViewById(d9.c("com_tencent_ysdk_icon_errorpage"));
        this.closeButton = findViewById(d9.c("com_tencent_ysdk_icon_h5_xx"));
        this.closeButton.setOnClickListener(this);
        setOnClickListener(this);
        // The container has its own listener, so taps inside it arrive as v == container and are
        // ignored instead of closing.
        this.container.setOnClickListener(this);
        this.webView = findViewById(d9.c("com_tencent_ysdk_icon_webView"));
    }

    protected void j() {
        if (this.loadFinishTime == -1l) {
            return;
        }
        long loadTime = SystemClock.elapsedRealtime() - this.loadFinishTime;
        f7.a(loadTime, getReportUrl(), g.a.FLOAT_MENU == this.menuType);
        this.loadFinishTime = -1L;
        this.loadFinished = false;
        // Extras are dropped, so pushId/businessId tagging ends with the close.
        this.extras = null;
    }

    @Override
    public void onClick(View v)
    {
        boolean outerTouchClose = true;
        if (v == this.closeButton) {
            // setAlpha exists from API 11; below that the close button does nothing.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                this.closeButton.setAlpha(0.6F);
                b(1);
            }
        } else {
            if (v == this.container) {
                return;
            }

            // Outside taps close by default. Boolean.valueOf gives true only for "true" (any
            // case), so any other value keeps the panel open.
            if (this.extras != null && this.extras.containsKey("webview_outer_close")) {
                outerTouchClose = Boolean.valueOf((String)this.extras.get("webview_outer_close")).booleanValue();
            }

            if (outerTouchClose)
                b(2);
        }
    }
}
