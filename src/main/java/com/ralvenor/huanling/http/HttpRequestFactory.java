/*
 * Holds the app's HTTP calls built on HttpRequest: a channel config fetch, and a chain that
 * reports stored orders one at a time. Pending orders live in the preference key ORDER as one
 * space-separated string. upDataOrderInfo loads them into a static queue and goodsLssueHttp sends
 * the head. When the response has a ret of 0, that order is removed from the preference and the
 * next one is sent. The chain stops on a request failure or a non-zero ret; that order stays in
 * the preference, while the static queue has already moved past it.
 */
package com.ralvenor.huanling.http;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.ralvenor.huanling.application.Constants;
import com.ralvenor.huanling.utils.Preferences;
import com.ixlerex.tzchannellibrary.main.IXLEREX;

import java.util.ArrayList;

import org.json.JSONObject;

public class HttpRequestFactory {
    /**
     * 接口baseURL地址，请尽量保持此地址在一个地方统一管理。
     */
    public static final String baseUrl = "http://sdk.sample-games.example";
 
  

    /**
     * 游戏配置接口
     */
    public static synchronized void gameConfig(final IHttpListener listener) {
        new HttpRequest(new HttpRequestCallback() {
            @Override
            public void onSuccess(boolean isSuccess, String call, JSONObject object) {
                super.onSuccess(isSuccess, call, object);
                // A missing status reads as -1. Only status 200 together with a data object
                // reaches httpSuccess; anything else goes to httpFail with that status and msg.
                int status = object.optInt("status", -1);
                String msg = object.optString("msg", "");
                JSONObject data = object.optJSONObject("data");

                if (status == 200 && data != null) {

                    JSONObject channel_info = data.optJSONObject("channel_info");

                    String privacy_agreement_url = channel_info.optString("privacy_agreement_url");
                    String register_agreement_url = channel_info.optString("register_agreement_url");

                    // optInt yields 0 when shouquan_open is absent. httpSuccess receives it as its
                    // shouquan argument.
                    int shouquan_open = channel_info.optInt("shouquan_open");

                    listener.httpSuccess(shouquan_open, privacy_agreement_url, register_agreement_url);
                } else {
                    listener.httpFail(status, msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // A transport failure is reported with status 0, which sets it apart from the
                // server statuses above.
                listener.httpFail(0, msg);
            }
        }).get("/v1/api/config?channel_id=" + Constants.CHANNEL_ID + "&app_id=" + Constants.APP_ID)
                .showLoading(false)
                .setHaveResult(true)
                .setResultRule(false)
                .execute();
    }

    /**
     * A static queue shared by all calls. It is refilled from the preference only when empty, so
     * orders saved later are not picked up until it drains.
     */
    private static ArrayList<String> orderList = new ArrayList<>();

    /**
     * 订单通知处理
     */

    public static void upDataOrderInfo() {
        if (orderList.isEmpty()) {
            String order = Preferences.getPrefer().getString("ORDER", "").trim();
            if (TextUtils.isEmpty(order)) {
                return;
            }
            // Example: the stored string "A B C" gives the queue [A, B, C]; A is sent now, and B
            // only after A's response has a ret of 0.
            String[] split = order.trim().split(" ");
            for (String s : split) {
                orderList.add(s);
            }
        }
        // remove(0) takes the head off the queue before its request has returned.
        goodsLssueHttp(orderList.remove(0));
    }

    public static void upDataOrderStatus(String orderInfo) {
        String order = Preferences.getPrefer().getString("ORDER", "").trim();
        if (TextUtils.isEmpty(order)) {
            return;
        }
        // String.replace deletes every occurrence of orderInfo but leaves the separating spaces
        // behind. The trim on the next read removes any spaces left at the ends.
        Preferences.getPrefer().putString("ORDER", order.replace(orderInfo, ""));
    }

    public static void goodsLssueHttp(String orderInfo) {
        // An empty order returns without sending a request, so no success callback runs and the
        // chain ends here.
        if (TextUtils.isEmpty(orderInfo)) {
            return;
        }
        // gameConfig passes only a path to get(), whereas this request passes the whole string
        // from IXLEREX.getUserMsg with setHaveBaseUrl(false).
        String userMsg = IXLEREX.getUserMsg(orderInfo);

        new HttpRequest(new OkHttpMananger.ResultCallback() {

            @Override
            public void onFailure(String msg) {
                Logger.i(msg);
            }

            @Override
            public void onSuccess(boolean isSuccess, String call, JSONObject object) {
                Logger.i("pay-->" + isSuccess + "       " + call + "         " + object);
                // optInt reads a missing ret as 0, so a response without ret counts as accepted.
                if (object.optInt("ret") == 0) {
                    // The preference is updated before upDataOrderInfo runs, so a refill after the
                    // queue empties no longer contains this order.
                    upDataOrderStatus(orderInfo);
                    upDataOrderInfo();
                }
            }
        }).setHaveBaseUrl(false)
                .get(userMsg)
                .setHaveResult(true)
                .setResultRule(false)
                .showLoading(false)
                .execute();

    }

    public interface IHttpListener {
        void httpSuccess(int shouquan, String privacy, String register);

        void httpFail(int status, String msg);
    }
}
