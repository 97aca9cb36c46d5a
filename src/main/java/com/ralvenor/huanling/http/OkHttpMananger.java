/*
 * Wraps one shared OkHttpClient for asynchronous GETs whose JSON answers are handed back on the
 * main thread. get() queues the call on OkHttp's threads, and the body is read and parsed there.
 * Only the finished result is posted to the main looper. A body that can't be read or isn't a JSON
 * object is sent down the failure path, so callers see one onFailure for network and parse errors
 * alike.
 */
package com.ralvenor.huanling.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpMananger {

    private static OkHttpMananger instance;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Synchronized so two threads can't each create an instance and end up holding two clients.
     */
    public static synchronized OkHttpMananger getInstance() {
        if (instance == null) {
            instance = new OkHttpMananger();
        }
        return instance;
    }

    /**
     * GETs the url; the answer's JSON, or the failure, reaches the callback on the main thread.
     */
    public void get(String url, final ResultCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // valueOf turns a null message into the text "null" rather than passing
                        // null on.
                        callback.onFailure(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    final String body = response.body().string();
                    final JSONObject object = new JSONObject(body);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // isSuccessful is true only for HTTP 2xx, so a 500 with a JSON body
                            // still arrives here, with false.
                            callback.onSuccess(response.isSuccessful(), body, object);
                        }
                    });
                } catch (IOException | JSONException e) {
                    onFailure(call, new IOException(e.getMessage(), e));
                }
            }
        });
    }

    public interface ResultCallback {
        void onSuccess(boolean isSuccess, String call, JSONObject object);

        void onFailure(String msg);
    }
}
