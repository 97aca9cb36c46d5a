/*
 * Shows a short toast on the shared context; as with any Toast, call it on the main thread.
 */
package com.ralvenor.huanling.utils;

import android.widget.Toast;

import com.ralvenor.huanling.application.MyApplication;

public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(MyApplication.curContext, msg, Toast.LENGTH_SHORT).show();
    }
}
