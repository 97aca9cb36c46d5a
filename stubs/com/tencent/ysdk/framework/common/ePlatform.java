package com.tencent.ysdk.framework.common;

/**
 * Stand-in for the channel SDK (sign-in and billing), which is not served: the login platforms.
 */
public enum ePlatform {
    QQ(1), WX(2);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
