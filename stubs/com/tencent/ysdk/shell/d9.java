package com.tencent.ysdk.shell;

import android.content.Context;

import com.tencent.ysdk.shell.framework.h;

/**
 * Stand-in for a piece of the channel SDK's shell (the SDK is not served): resource ids by name.
 */
public class d9 {

    public static int d(String layoutName) {
        return id(layoutName, "layout");
    }

    public static int c(String viewName) {
        return id(viewName, "id");
    }

    private static int id(String name, String type) {
        Context context = h.m().q();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
