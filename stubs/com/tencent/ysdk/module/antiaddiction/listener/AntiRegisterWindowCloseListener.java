package com.tencent.ysdk.module.antiaddiction.listener;

/**
 * Stand-in for the channel SDK (sign-in and billing), which is not served: the real-name window's close.
 */
public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
