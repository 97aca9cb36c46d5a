package com.tencent.ysdk.shell.framework.web.browser;

/**
 * Stand-in for a piece of the channel SDK's shell (the SDK is not served): the browser view's host callback.
 */
public interface c {
    void a();

    int b();

    void a(int result);
}
