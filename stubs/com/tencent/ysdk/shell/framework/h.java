package com.tencent.ysdk.shell.framework;

import android.content.Context;

/**
 * Stand-in for a piece of the channel SDK's shell (the SDK is not served): the framework holder. Nothing
 * hands it a context, so it takes the running application's.
 */
public class h {

    private static final h instance = new h();

    public static h m() {
        return instance;
    }

    public Context c() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The context that holds the SDK's layouts: here the application's.
     */
    public Context q() {
        return c();
    }
}
