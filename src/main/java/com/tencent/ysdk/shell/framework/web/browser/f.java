package com.tencent.ysdk.shell.framework.web.browser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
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
 * Floating page panel added directly to the WindowManager. It holds a WebView inside container k,
 * a close button l and an error page. Every close goes through b(int) with a result code: 1 for
 * the close button, 2 for a tap outside the container, 3 for the back key with no history left.
 */
public class f extends RelativeLayout
    implements d, View.OnClickListener
{
    private RelativeLayout k;
    private Context d;
    protected c a_4;
    public WebView h_2;
    protected Button l;
    private WindowManager j;
    private g.a g_2;
    private boolean s;
    private boolean r;
    private ErrorPageView i;
    private int b;
    private int c;
    private int e;
    private int f_3;
    private int p;
    private int q;
    private long m;
    private boolean o;
    private HashMap n;

    public f(Context context)
    {
        super(context);
        this.m = -1L;
        this.o = false;
        this.s = false;

        this.d = context;
        i();
        // e and f_3 are still 0 here, so a() takes its zero branch and picks the orientation
        // default size.
        a(this.e, this.f_3);
    }

    public f(Context context, float width, float height)
    {
        super(context);
        this.m = -1L;
        this.o = false;
        this.s = false;

        this.d = context;
        i();
        a(width, height);
    }

    public f(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.m = -1L;
        this.o = false;
        this.s = false;

        this.d = context;
        i();
        a(this.e, this.f_3);
    }

    public f(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.m = -1L;
        this.o = false;
        this.s = false;

        this.d = context;
        i();
        a(this.e, this.f_3);
    }

    private int d() {
        if ((this.d instanceof Activity)) {
            return w8.d((Activity)this.d);
        }
        return w8.b(this.d);
    }

    /**
     * Returns 0 for a full-screen window and on any failure, including a non-Activity context,
     * where the cast throws and is caught.
     */
    private int e()
    {
        int statusBarHeight = 0;
        try {
            Resources resources = getContext().getResources();
            int resourceId = resources.getIdentifier("status_bar_height","dimen", "android");

            statusBarHeight = resources.getDimensionPixelSize(resourceId);
            WindowManager.LayoutParams attr = ((Activity)this.d).getWindow().getAttributes();
            // A full-screen window has no status bar
            if ((attr.flags & 0x400) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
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
    private String f() {
        if (this.h_2 == null)
            return "";

        String originUrl = this.h_2.getOriginalUrl();
        if (this.n != null) {
            return f7.a(originUrl, (String)this.n.get("pushId"), (String)this.n.get("businessId"));
        }
        return originUrl;
    }

    private WindowManager g()
    {
        if (this.j == null) {
            this.j = ((WindowManager)com.tencent.ysdk.shell.framework.h.m().c().getSystemService(Context.WINDOW_SERVICE));
        }

        return this.j;
    }

    @Override
    public WebView a() {
        return this.h_2;
    }

    /**
     * width and height are percentages of b and c. If either is 0, a default is used: 90x70 in
     * portrait (orientation 1), 70x85 otherwise. If either is -1, the panel is full size with no
     * offset and s is set. Otherwise the panel is centred, with p and q each half the unused
     * space. Example: b=1080 and width=90 give e=972 and p=54; c=1920 and height=70 give f_3=1344
     * and q=288.
     */
    @Override
    public void a(float width, float height) {
        this.b = d();
        e();
        this.c = w8.c(com.tencent.ysdk.shell.framework.h.m().c());

        if ((width == 0.0F) || (height == 0.0F)) {
            if (this.d.getResources().getConfiguration().orientation == 1)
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
            this.e = (int)(this.b * width / 100.0F);
            this.f_3 = ((int)(this.c * height / 100.0F));
            this.s = false;
            this.p = ((int)(this.b * (100.0F - width) / 200.0F));
            this.q = ((int)(this.c * (100.0F - height) / 200.0F));
        }
        else {
            this.e = this.b;
            this.f_3 = this.c;
            this.s = true;
            this.p = 0;
            this.q = 0;
        }
    }

    @Override
    public void a(long loadTime)
    {
        this.m = SystemClock.elapsedRealtime();
        this.o = true;
        f7.b(loadTime, f(), g.a.FLOAT_MENU == this.g_2);
    }

    @Override
    public void a(WebView webView, String url)
    {
        this.i.a(webView, url);
    }

    public void a(c callback) {
        this.a_4 = callback;
        // Called at once, so callback must not be null. b() and b(int) also use a_4, so it must be
        // set before showing.
        callback.a();
    }

    public void a(g.a menuType) {
        this.g_2 = menuType;
    }

    @Override
    public void a(Object callback)
    {
        a((c)callback);
    }

    @Override
    public void a(String currentUrl) {
        if (this.n != null) {
            currentUrl = f7.a(currentUrl, (String)this.n.get("pushId"), (String)this.n.get("businessId"));
        }

        f7.a(currentUrl, g.a.FLOAT_MENU == this.g_2, "3");
    }

    @Override
    public void a(HashMap extras)
    {
        // r is only ever switched on. A later map without "webview_force_fullscreen" = "1" leaves
        // it true.
        this.n = extras;
        if ((extras != null) && (!extras.isEmpty()) && ("1".equals((String)this.n.get("webview_force_fullscreen")))) {
            this.r = true;
        }
    }

    /**
     * The WebView goes INVISIBLE (4) and keeps its layout space, while the error page switches
     * between VISIBLE (0) and GONE (8).
     */
    @Override
    public void a(boolean showError) {
        if (this.h_2 != null)
            this.h_2.setVisibility(showError ? 4 : 0);

        if (this.i != null)
            this.i.setVisibility(showError ? 0 : 8);
    }

    @Override
    public void b()
    {
        try
        {
            this.j = g();
            // Type 1000 is TYPE_APPLICATION_PANEL. Flags 544 are FLAG_NOT_TOUCH_MODAL |
            // FLAG_LAYOUT_NO_LIMITS.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(1000);
            if (g.a.FLOAT_MENU == this.g_2) {
                lp.width = this.e;
                lp.height = -1;
                lp.flags = 544;
            } else {
                lp.width = -1;
                lp.height = -1;
                this.l.setVisibility(View.VISIBLE);
            }

            // Runs after the menu-type branch, so forced or -1 full screen always overrides its
            // size and flags.
            if ((this.r | this.s)) {
                lp.width = -1;
                lp.height = -1;
                lp.flags = 544;
            }
            // -3 is PixelFormat.TRANSLUCENT and 8388627 is START | CENTER_VERTICAL; x and y are
            // offsets from that anchor.
            lp.format = -3;
            lp.gravity = 8388627;
            lp.x = this.p;
            lp.y = this.q;

            // The view is added only once; later calls just update it. When a_4.b() is 16 it is
            // never added, but the rest still runs.
            if (getParent() == null) {
                if (this.a_4.b() != 16)
                    this.j.addView(this, lp);
            }
            else {
                this.j.updateViewLayout(this, lp);
            }
            RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams)this.k.getLayoutParams();
            if ((this.r | this.s)) {
                webViewParams.width = -1;
                webViewParams.height = -1;
            } else {
                webViewParams.width = this.e;
                webViewParams.height = this.f_3;
            }
            // addRule keeps earlier rules on these params, so CENTER_VERTICAL (15) stays once set.
            // 5 is ALIGN_LEFT.
            if (this.f_3 == this.c)
                webViewParams.topMargin = 0;
            else {
                webViewParams.addRule(15);
            }
            webViewParams.addRule(5);
            this.k.setLayoutParams(webViewParams);
            setVisibility(View.VISIBLE);
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }
        catch (Throwable e) {
            // Any failure while showing detaches the panel, if it was attached.
            if (this.j != null && getParent() != null)
                this.j.removeView(this);
        }
    }

    /**
     * Sets pixel sizes directly; p, q and s are left unchanged.
     */
    public void b(float width, float height)
    {
        this.e = (int)width;
        this.f_3 = (int)height;
    }

    public void b(final int result)
    {
        // The WebView is null after the first close, so repeated closes are ignored.
        if (this.h_2 == null) {
            return;
        }
        // The order matters. The final load time is reported before j() clears m and the extras.
        // The callback gets the result before the view is removed, and destroy comes last. Any
        // exception skips the remaining steps.
        this.h_2.post(new Runnable() {
            @Override
            public void run() {
                try {
                    f7.a(f.this.f(), g.a.FLOAT_MENU == f.this.g_2, result, f.this.o);
                    f.this.j();
                    f.this.h_2.stopLoading();
                    f.this.h_2.clearHistory();

                    // Clear the static sConfigCallback so the view is not leaked
                    if (Build.VERSION.SDK_INT < 16)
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
                    f.this.a_4.a(result);
                    if (f.this.getParent() != null)
                        f.this.j.removeView(f.this);
                    f.this.h_2.destroy();
                    f.this.h_2 = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void b(boolean isVisible)
    {
        if (this.h_2 == null) {
            return;
        }

        if (this.l == null) {
            return;
        }

        final boolean visible = isVisible;
        this.h_2.post(new Runnable() {
            @Override
            public void run() {
                f.this.l.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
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
        // Back key (4) on ACTION_DOWN (0) goes back in history, or closes with 3 when none is
        // left. The event is consumed only while the WebView exists.
        if ((event.getKeyCode() == 4) && (event.getAction() == 0)) {
            try {
                if (this.h_2 != null) {
                    if (this.h_2.canGoBack())
                        this.h_2.goBack();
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
        this.l.post(new Runnable() {
            @Override
            public void run() {
                f.this.l.setVisibility(View.GONE);
            }
        });
    }

    public void i() {
        LayoutInflater.from(com.tencent.ysdk.shell.framework.h.m().q()).inflate(d9.d("com_tencent_ysdk_icon_sample"), this);
        this.k = ((RelativeLayout)findViewById(d9.c("com_tencent_ysdk_icon_h5_container")));
        this.i = ((ErrorPageView)findViewById(d9.c("com_tencent_ysdk_icon_errorpage")));
        this.l = ((Button)findViewById(d9.c("com_tencent_ysdk_icon_h5_xx")));
        this.l.setOnClickListener(this);
        setOnClickListener(this);
        // The container has its own listener, so taps inside it arrive as v == k and are ignored
        // instead of closing.
        this.k.setOnClickListener(this);
        this.h_2 = ((WebView)findViewById(d9.c("com_tencent_ysdk_icon_webView")));
    }

    protected void j() {
        if (this.m == -1l) {
            return;
        }
        long loadTime = SystemClock.elapsedRealtime() - this.m;
        f7.a(loadTime, f(), g.a.FLOAT_MENU == this.g_2);
        this.m = -1L;
        this.o = false;
        // Extras are dropped, so pushId/businessId tagging ends with the close.
        this.n = null;
    }

    @Override
    public void onClick(View v)
    {
        boolean outerTouchClose = true;
        if (v == this.l) {
            // setAlpha exists from API 11; below that the close button does nothing.
            if (Build.VERSION.SDK_INT > 10) {
                this.l.setAlpha(0.6F);
                b(1);
            }
        } else {
            if (v == this.k) {
                return;
            }

            // Outside taps close by default. Boolean.valueOf gives true only for "true" (any
            // case), so any other value keeps the panel open.
            if (this.n != null && this.n.containsKey("webview_outer_close")) {
                outerTouchClose = Boolean.valueOf((String)this.n.get("webview_outer_close")).booleanValue();
            }

            if (outerTouchClose)
                b(2);
        }
    }
}
