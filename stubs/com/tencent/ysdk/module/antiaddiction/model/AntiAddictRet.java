package com.tencent.ysdk.module.antiaddiction.model;

/**
 * Stand-in for the channel SDK (sign-in and billing), which is not served: an anti-addiction instruction.
 */
public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}
