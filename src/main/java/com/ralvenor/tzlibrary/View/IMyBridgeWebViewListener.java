/*
 * Callbacks for a bridged web view's messages, load errors and finished loads.
 */
package com.ralvenor.tzlibrary.View;

public interface IMyBridgeWebViewListener {
    // 页面通过submitFromWeb发来的消息
    void DataListener(String data);

    // 页面加载失败
    void loadErrorListener(String url);

    // 页面加载完成
    void loadFinish(String url);
}
