package com.tencent.ysdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

/**
 * Stand-in for the channel SDK (sign-in and billing), which is not served: the SDK's entry points. Login shows a
 * chooser of the configured platforms and makes a fresh login record; recharge answers unpaid
 * (only a test sets {@code paid}); the anti-addiction listeners are kept for the SDK's server.
 */
public class YSDKApi {

    private static final String TAG = "YSDKApi";

    private static UserLoginRet record;
    private static boolean paid;
    private static AntiAddictListener antiAddictListener;
    private static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;

    public static void setMainActivity(String className) {
        Log.d(TAG, "main activity " + className);
    }

    public static void init() {
        Log.d(TAG, "init");
    }

    public static void loginWithUi(YsdkLoginConfig config, Activity activity, final IYsdkLoginCallback callback) {
        final ePlatform[] platforms = config.platforms;
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].name();
        }
        new AlertDialog.Builder(activity)
                .setTitle("YSDK")
                .setCancelable(false)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        record = new UserLoginRet();
                        record.platform = platforms[which].val();
                        // The open id and tokens are fresh random UUIDs on each pick, unlike the
                        // real SDK, whose values come from the chosen platform's sign-in.
                        record.open_id = UUID.randomUUID().toString();
                        record.access_token = UUID.randomUUID().toString();
                        record.pay_token = UUID.randomUUID().toString();
                        record.pf = platforms[which].name().toLowerCase() + "_m";
                        record.pf_key = UUID.randomUUID().toString();
                        UserLoginRet ret = new UserLoginRet();
                        getLoginRecord(ret);
                        callback.onYsdkLoginSuccess(ret, new IYsdkLoginController() {
                            @Override
                            public void onGameLoginSuccess() {
                                Log.d(TAG, "game login success");
                            }
                        });
                    }
                })
                .show();
    }

    public static void getLoginRecord(UserLoginRet ret) {
        if (record != null) {
            ret.platform = record.platform;
            ret.open_id = record.open_id;
            ret.access_token = record.access_token;
            ret.pay_token = record.pay_token;
            ret.pf = record.pf;
            ret.pf_key = record.pf_key;
            ret.flag = record.flag;
        }
    }

    public static void logout() {
        record = null;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExtInfo, PayListener listener) {
        Log.d(TAG, "recharge zone " + zoneId + ", value " + saveValue + ", icon " + appResData.length + " bytes");
        PayRet ret = new PayRet();
        ret.ysdkExtInfo = ysdkExtInfo;
        if (record == null) {
            ret.ret = 1;
            ret.flag = 3100;
        } else {
            ret.payState = paid ? 0 : 1;
        }
        listener.OnPayNotify(ret);
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterWindowCloseListener = listener;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.d(TAG, "anti-addiction instruction " + ret.type + " executed at " + time);
    }

    /**
     * Empty here, so a result coming back from a platform's sign-in screen is dropped, whereas the
     * real SDK's method passes it on to complete the login.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
