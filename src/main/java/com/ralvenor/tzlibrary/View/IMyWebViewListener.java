/*
 * Callbacks through which a web page sends log lines and toast texts.
 */
package com.ralvenor.tzlibrary.View;

public interface IMyWebViewListener {
    // 页面日志
    void LogListener(String data);

    // 页面提示
    void ToastListener(String data);
}
