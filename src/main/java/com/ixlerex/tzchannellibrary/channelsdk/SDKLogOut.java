/*
 * Logs the player out through YSDKApi, then calls the given listener's LogOutListener straight
 * after, on the same thread.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;

import com.tencent.ysdk.api.YSDKApi;
import com.ixlerex.tzchannellibrary.channelsdk.listener.ILogOutListener;

public class SDKLogOut {

    /**
     * Logs out of YSDK, then tells the listener.
     */
    public static void ucSdkLogout(Activity activity, ILogOutListener logOutListener) {
        YSDKApi.logout();
        // The listener is called only after YSDKApi.logout() has returned.
        logOutListener.LogOutListener();
    }
}
