package com.tencent.ysdk.shell.framework.web.browser;

/**
 * Stand-in for a piece of the channel SDK's shell (the SDK is not served): the browser's menu types.
 */
public class g {
    public enum a {
        FLOAT_MENU
    }
}
