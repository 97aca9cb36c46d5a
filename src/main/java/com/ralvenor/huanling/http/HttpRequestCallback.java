/*
 * Default callback that only logs: the raw answer body at info level and the failure message at
 * error level.
 */
package com.ralvenor.huanling.http;

import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class HttpRequestCallback implements OkHttpMananger.ResultCallback {

    @Override
    public void onSuccess(boolean isSuccess, String call, JSONObject object) {
        Logger.i(call);
    }

    @Override
    public void onFailure(String msg) {
        Logger.e(msg);
    }
}
