package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for a piece of the channel SDK's shell (the SDK is not served): screen sizes in pixels.
 */
public class w8 {

    public static int d(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int b(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int c(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
