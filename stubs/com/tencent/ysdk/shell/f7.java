package com.tencent.ysdk.shell;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Stand-in for a piece of the channel SDK's shell (the SDK is not served): report lines, each one log line.
 */
public class f7 {

    private static final String TAG = "YSDK.report";

    /**
     * The url tagged with the push and business ids that are given.
     */
    public static String a(String url, String pushId, String businessId) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(pushId)) {
            builder.appendQueryParameter("pushId", pushId);
        }
        if (!TextUtils.isEmpty(businessId)) {
            builder.appendQueryParameter("businessId", businessId);
        }
        return builder.toString();
    }

    public static void b(long loadTime, String url, boolean floatMenu) {
        t8.d(TAG, "load " + loadTime + " ms, float " + floatMenu + ", " + url);
    }

    public static void a(long stayTime, String url, boolean floatMenu) {
        t8.d(TAG, "stay " + stayTime + " ms, float " + floatMenu + ", " + url);
    }

    public static void a(String url, boolean floatMenu, String action) {
        t8.d(TAG, "action " + action + ", float " + floatMenu + ", " + url);
    }

    public static void a(String url, boolean floatMenu, int result, boolean loaded) {
        t8.d(TAG, "close " + result + ", loaded " + loaded + ", float " + floatMenu + ", " + url);
    }
}
