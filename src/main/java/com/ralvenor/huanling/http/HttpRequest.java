/*
 * Builder for one GET request. Each setter records an option and returns the same object, so calls
 * can be chained, and execute() sends the request through the shared OkHttpMananger. The URL is
 * the base plus the path: the base comes from a system property if set, else from
 * HttpRequestFactory.baseUrl, and it can be turned off entirely. An optional progress dialog is
 * shown on the current activity and dismissed when either answer arrives. The answer is then
 * filtered by the result options before it reaches the caller's callback.
 */
package com.ralvenor.huanling.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ralvenor.huanling.application.MyApplication;

import org.json.JSONObject;

public class HttpRequest {

    /**
     * A Java system property that points the base URL elsewhere, e.g. at a local server.
     */
    public static final String BASE_URL_PROPERTY = "huanling.baseUrl";

    private final OkHttpMananger.ResultCallback callback;
    private String path;
    /**
     * On by default, so path is treated as relative unless setHaveBaseUrl(false) is called.
     */
    private boolean haveBaseUrl = true;
    private boolean showLoading;
    private boolean haveResult = true;
    private boolean resultRule;

    public HttpRequest(OkHttpMananger.ResultCallback callback) {
        this.callback = callback;
    }

    public HttpRequest get(String path) {
        this.path = path;
        return this;
    }

    public HttpRequest setHaveBaseUrl(boolean haveBaseUrl) {
        this.haveBaseUrl = haveBaseUrl;
        return this;
    }

    public HttpRequest showLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    /**
     * Without a result the answer is not handed on; failures still are.
     */
    public HttpRequest setHaveResult(boolean haveResult) {
        this.haveResult = haveResult;
        return this;
    }

    /**
     * With the rule, an answer whose status is not 200 is a failure with its msg.
     */
    public HttpRequest setResultRule(boolean resultRule) {
        this.resultRule = resultRule;
        return this;
    }

    public void execute() {
        // Example: with the property unset and path "/config", the URL is
        // HttpRequestFactory.baseUrl + "/config"; with the base off, path must already be a full
        // URL.
        String url = haveBaseUrl ? System.getProperty(BASE_URL_PROPERTY, HttpRequestFactory.baseUrl) + path : path;
        // A ProgressDialog needs an activity, so none is shown while curContext is still the
        // application.
        final ProgressDialog loading = showLoading && MyApplication.curContext instanceof Activity
                ? ProgressDialog.show(MyApplication.curContext, null, null) : null;
        OkHttpMananger.getInstance().get(url, new OkHttpMananger.ResultCallback() {
            @Override
            public void onSuccess(boolean isSuccess, String call, JSONObject object) {
                dismiss(loading);
                // optInt gives 0 when status is absent, so under the rule an answer without a
                // status fails too, with an empty msg if msg is absent; without the rule any JSON
                // answer counts as success.
                if (resultRule && object.optInt("status") != 200) {
                    callback.onFailure(object.optString("msg"));
                } else if (haveResult) {
                    callback.onSuccess(isSuccess, call, object);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismiss(loading);
                callback.onFailure(msg);
            }
        });
    }

    private static void dismiss(ProgressDialog loading) {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
