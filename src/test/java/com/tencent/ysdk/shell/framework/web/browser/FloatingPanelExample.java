/*
 * Walks a panel of class f through a run inside a Robolectric activity, asserting nothing and
 * printing what it sees. It sets a printing callback and FLOAT_MENU, calls a(80, 60) and b(), then
 * loads a URL into the page that a() returns. The main looper is idled after the load and after
 * the close click, so posted work runs first.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the SDK's part as the panel's host: mvn -q test -Dtest=FloatingPanelExample
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingPanelExample {

    @Test
    public void showPanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        f panel = new f(activity);
        panel.a(new c() {
            @Override
            public void a() {
                System.out.println("panel ready");
            }

            @Override
            public int b() {
                return 0;
            }

            @Override
            public void a(int result) {
                System.out.println("panel closed with result " + result);
            }
        });
        panel.a(g.a.FLOAT_MENU);
        panel.a(80, 60);
        panel.b();
        panel.a().loadUrl("http://sdk.sample-games.example/gift.html");
        shadowOf(getMainLooper()).idle();
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) panel.getLayoutParams();
        // The URL printed is the one Robolectric's WebView shadow recorded; no page is fetched.
        System.out.println("panel shown: window " + window.width + " x " + window.height + " at (" + window.x + ", " + window.y
                + "), page " + panel.a().getWidth() + " x " + panel.a().getHeight() + ", loading "
                + shadowOf((android.webkit.WebView) panel.a().getView()).getLastLoadedUrl());
        panel.closeButton.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
