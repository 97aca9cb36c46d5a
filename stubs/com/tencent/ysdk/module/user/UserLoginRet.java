package com.tencent.ysdk.module.user;

/**
 * Stand-in for the channel SDK (sign-in and billing), which is not served: a login record.
 */
public class UserLoginRet {
    public int platform;
    public int flag;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String access_token = "";
    public String pay_token = "";

    public String getAccessToken() {
        return access_token;
    }

    public String getPayToken() {
        return pay_token;
    }
}
