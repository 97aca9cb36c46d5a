/*
 * Callback for a payment's outcome: success, failure, cancellation or carrier payment, each with a
 * message.
 */
package com.ixlerex.tzchannellibrary.channelsdk.listener;

public interface IPayListener {
    // 支付成功
    void PaySuccess(String msg);

    // 支付失败
    void PayFail(String msg);

    // 取消支付
    void PayCancel(String msg);

    // 运营商支付
    void CallCarrierPay(String msg);
}
