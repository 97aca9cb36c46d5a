/*
 * Starts a YSDK recharge from a JSON request string and maps the SDK's pay result onto the app's
 * IPayListener. The request fields, together with a PNG copy of a bundled goods icon, go to
 * YSDKApi.recharge. The result callback then chooses success, cancel or fail, or logs out through
 * IXLEREX.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.channel.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.ixlerex.tzchannellibrary.channelsdk.listener.IPayListener;
import com.ixlerex.tzchannellibrary.main.IXLEREX;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKPay {

    /**
     * data must be a JSON object string. Missing keys read as an empty string or false through the
     * opt methods. If the string does not parse, the exception is only printed and payListener is
     * never called.
     */
    public static void pay(Activity activity, String data, IPayListener payListener) {
        try {
            JSONObject object = new JSONObject(data);

            String zoneId = object.optString("zoneId");
            boolean isCanChange = object.optBoolean("isCanChange");
            String saveValue = object.optString("saveValue");
            String notify_url = object.optString("notify_url");

            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tz_sdk_ysdk_goods_icon);
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. The resulting bytes become
            // the market data argument to recharge.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outstream);
            byte[] marketData = outstream.toByteArray(); // 转byte[]

            YSDKApi.recharge(zoneId, saveValue, isCanChange, marketData, notify_url, new PayListener() {
                @Override
                public void OnPayNotify(PayRet ret) {
                    // payState is read only when ret.ret is 0. A payState of 0 means success, 1
                    // means cancel, and any other value means fail. Each branch passes
                    // ret.ysdkExtInfo through unchanged.
                    if (ret.ret == 0) {

                        if (ret.payState == 0) {
                            payListener.PaySuccess(ret.ysdkExtInfo);
                        } else if (ret.payState == 1) {
                            payListener.PayCancel(ret.ysdkExtInfo);
                        } else {
                            payListener.PayFail(ret.ysdkExtInfo);
                        }

                    } else if (ret.flag == 3100) {
                        // With flag 3100 the user is logged out instead, and payListener gets no
                        // callback for this payment.
                        IXLEREX.getInstance().LogOut();
                    } else {
                        payListener.PayFail(ret.ysdkExtInfo);
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
