package com.tencent.ysdk.module.pay;

/**
 * Stand-in for the channel SDK (sign-in and billing), which is not served: a payment's answer.
 */
public class PayRet {
    public int ret;
    public int flag;
    public int payState;
    public String ysdkExtInfo;
}
