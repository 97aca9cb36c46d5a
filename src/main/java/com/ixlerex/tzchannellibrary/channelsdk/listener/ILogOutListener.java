/*
 * Callback with one method, run once a logout has finished.
 */
package com.ixlerex.tzchannellibrary.channelsdk.listener;

public interface ILogOutListener {
    // 注销完成
    void LogOutListener();
}
