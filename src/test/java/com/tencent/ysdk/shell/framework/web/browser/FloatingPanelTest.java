/*
 * Robolectric tests of the floating panel class f. They cover window and container sizes by
 * orientation, by percentage and at full screen, and extras that force full screen or keep the
 * panel open. They also cover a window manager that rejects the panel, one callback result per
 * close path, and the error page, retry and load-time log. Helpers attach a callback that records
 * results, call b() and read the window params, and measure the container found by its resource
 * id.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FloatingPanelTest {

    /**
     * Shared by all the panels a test builds, so results from several closes add up in order.
     */
    private final List<Integer> results = new ArrayList<>();

    private f panel(f panel) {
        panel.a(new c() {
            @Override
            public void a() {
            }

            @Override
            public int b() {
                return 0;
            }

            @Override
            public void a(int result) {
                results.add(result);
            }
        });
        return panel;
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static WindowManager.LayoutParams show(f panel) {
        panel.b();
        return (WindowManager.LayoutParams) panel.getLayoutParams();
    }

    private static ShadowWebView page(f panel) {
        return shadowOf((android.webkit.WebView) panel.a().getView());
    }

    /**
     * Calls b() on every use; returns window width, height, x and y, then container width and
     * height.
     */
    private static int[] frame(f panel) {
        WindowManager.LayoutParams window = show(panel);
        RelativeLayout.LayoutParams container = (RelativeLayout.LayoutParams) panel.findViewById(
                panel.getResources().getIdentifier("com_tencent_ysdk_icon_h5_container", "id", panel.getContext().getPackageName())).getLayoutParams();
        return new int[] {window.width, window.height, window.x, window.y, container.width, container.height};
    }

    @Test
    public void sizesByOrientationPercentagesAndFull() {
        Activity activity = activity();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        f portrait = panel(new f(activity));
        portrait.a(g.a.FLOAT_MENU);
        // Portrait float menu: the window is 90% wide and full height, x is half the leftover
        // width, and y is half the height the 70% container leaves. On 1080 x 1920 that is 972
        // wide at x 54 and y 288, with a container 1344 high.
        assertEquals(w * 90 / 100, frame(portrait)[0]);
        assertEquals(-1, frame(portrait)[1]);
        assertEquals(w * 10 / 200, frame(portrait)[2]);
        assertEquals(h * 30 / 200, frame(portrait)[3]);
        assertEquals(h * 70 / 100, frame(portrait)[5]);

        f percent = panel(new f(activity, 50, 40));
        // Given 50 and 40, the window spans the width (-1) and the container takes half the width
        // and 40% of the height.
        assertEquals(-1, frame(percent)[0]);
        assertEquals(w / 2, frame(percent)[4]);
        assertEquals(h * 40 / 100, frame(percent)[5]);
        assertEquals(View.VISIBLE, percent.closeButton.getVisibility());

        // A width of -1 gives a match-parent window and container at 0, 0, whatever the 50.
        int[] full = frame(panel(new f(activity, -1, 50)));
        assertEquals(List.of(-1, -1, 0, 0, -1, -1), List.of(full[0], full[1], full[2], full[3], full[4], full[5]));

        // The qualifier reaches only activities built afterwards, so a new activity and fresh
        // metrics are used; a plain landscape panel's container is 70% by 85%.
        RuntimeEnvironment.setQualifiers("+land");
        Activity landscape = activity();
        f wide = panel(new f(landscape));
        w = landscape.getResources().getDisplayMetrics().widthPixels;
        h = landscape.getResources().getDisplayMetrics().heightPixels;
        assertEquals(w * 70 / 100, frame(wide)[4]);
        assertEquals(h * 85 / 100, frame(wide)[5]);
    }

    @Test
    public void forcedFullScreenOverridesTheFloatMenuAndAShownPanelIsUpdated() {
        f panel = panel(new f(activity()));
        panel.a(g.a.FLOAT_MENU);
        WindowManager.LayoutParams window = show(panel);
        assertEquals(1000, window.type);
        // Only the low 16 bits are compared, so higher flags don't affect the check.
        assertEquals(544, window.flags & 0xffff);
        HashMap<String, String> extras = new HashMap<>();
        extras.put("webview_force_fullscreen", "1");
        panel.a(extras);
        window = show(panel);
        assertEquals(-1, window.width);
        assertEquals(-1, window.height);
        ShadowWindowManagerImpl windowManager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        // After webview_force_fullscreen is set to 1, the size is -1 by -1 despite FLOAT_MENU, and
        // the window manager holds the panel once although b() ran twice.
        assertEquals(1, java.util.Collections.frequency(windowManager.getViews(), panel));
    }

    @Test
    public void aPanelTheWindowRejectsIsLeftUnshown() {
        WindowManager windows = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        f panel = panel(new f(activity()));
        // Replaces the private field named windowManager with a proxy that throws
        // BadTokenException from addView and forwards every other call; b() must not throw, and
        // the panel stays without a parent.
        ReflectionHelpers.setField(panel, "windowManager", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WindowManager.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("addView")) {
                        throw new WindowManager.BadTokenException("token is not valid");
                    }
                    return method.invoke(windows, args);
                }));
        panel.b();
        assertNull(panel.getParent());
    }

    @Test
    public void closesOnceWithTheButtonAnOutsideTapOrBack() {
        Activity activity = activity();
        f button = panel(new f(activity));
        show(button);
        button.closeButton.performClick();
        shadowOf(getMainLooper()).idle();
        // A second click must add no result.
        button.closeButton.performClick();
        assertNull(button.getParent());

        f outside = panel(new f(activity));
        show(outside);
        HashMap<String, String> keepOpen = new HashMap<>();
        keepOpen.put("webview_outer_close", "false");
        outside.a(keepOpen);
        // With webview_outer_close set to false, a tap on the panel must not close it; after an
        // empty map, the next tap closes it and reports 2.
        outside.performClick();
        outside.a(new HashMap());
        outside.performClick();
        shadowOf(getMainLooper()).idle();

        f back = panel(new f(activity));
        show(back);
        ShadowWebView page = page(back);
        page.setCanGoBack(true);
        // While the page can go back, the back key is consumed and steps the page back; once it
        // cannot, back closes the panel and reports 3.
        assertTrue(back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, page.getGoBackInvocations());
        page.setCanGoBack(false);
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(1, 2, 3), results);
    }

    @Test
    public void errorPageToggleRetryAndLoadTimeReport() {
        f panel = panel(new f(activity()));
        View error = panel.findViewById(panel.getResources().getIdentifier(
                "com_tencent_ysdk_icon_errorpage", "id", panel.getContext().getPackageName()));
        panel.a(true);
        // After a(true) the page is INVISIBLE and the error view is shown; after a(false) the page
        // is visible again and the error view is GONE.
        assertEquals(View.INVISIBLE, panel.a().getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        panel.a(panel.a(), "http://sdk.sample-games.example/gift.html");
        // A click on the error view is expected to reload the URL given to a(panel.a(), url).
        error.performClick();
        assertEquals("http://sdk.sample-games.example/gift.html", page(panel).getLastLoadedUrl());
        panel.a(false);
        assertEquals(View.VISIBLE, panel.a().getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        panel.a(120L);
        // a(120L) is expected to log load 120 ms under the tag YSDK.report.
        assertTrue(ShadowLog.getLogsForTag("YSDK.report").stream().anyMatch(log -> log.msg.startsWith("load 120 ms")));
    }
}
