/*
 * Sets up the process at launch: records the application as the shared context, installs the
 * Android log adapter for Logger and initialises the channel SDK.
 */
package com.ralvenor.huanling.application;

import android.app.Application;
import android.content.Context;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.ixlerex.tzchannellibrary.main.IXLEREX;

public class MyApplication extends Application {

    /**
     * The application at start, then the running WebViewActivity.
     */
    public static Context curContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so helpers such as ToastUtils and Preferences have a context from the start.
        curContext = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        IXLEREX.getInstance().sdkInit(this);
    }
}
