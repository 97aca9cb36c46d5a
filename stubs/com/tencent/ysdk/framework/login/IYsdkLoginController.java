package com.tencent.ysdk.framework.login;

/**
 * Stand-in for the channel SDK (sign-in and billing), which is not served: what the game tells the login.
 */
public interface IYsdkLoginController {
    void onGameLoginSuccess();
}
