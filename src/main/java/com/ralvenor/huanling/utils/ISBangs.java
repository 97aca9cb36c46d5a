/*
 * Measures the screen's top cutout for an activity and reports it through a callback. The
 * measurement is posted to the decor view so that it runs after the view is attached and has
 * insets.
 */
package com.ralvenor.huanling.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class ISBangs {

    public interface INochHeightListener {
        void Height(int height);
    }

    /**
     * Hands the top inset of the display cutout, 0 without one, once the window is attached.
     */
    public static void nochHeight(Activity activity, final INochHeightListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                int height = 0;
                WindowInsets insets = decorView.getRootWindowInsets();
                // Cutout data exists only from Android P on; older versions and views without
                // insets report 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets != null) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null) {
                        height = cutout.getSafeInsetTop();
                    }
                }
                listener.Height(height);
            }
        });
    }
}
