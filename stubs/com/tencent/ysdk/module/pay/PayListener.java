package com.tencent.ysdk.module.pay;

/**
 * Stand-in for the channel SDK (sign-in and billing), which is not served: the payment callback.
 */
public interface PayListener {
    void OnPayNotify(PayRet ret);
}
