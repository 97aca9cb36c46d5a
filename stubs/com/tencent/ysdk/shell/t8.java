package com.tencent.ysdk.shell;

import android.util.Log;

/**
 * Stand-in for a piece of the channel SDK's shell (the SDK is not served): log lines.
 */
public class t8 {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.w(tag, msg);
    }
}
