package com.github.lzyzsd.jsbridge;

import android.util.Log;

/**
 * Stand-in for the JS bridge library, which is not served: the handler of messages that name no
 * registered handler; it logs them.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        Log.d("DefaultHandler", "unhandled: " + data);
    }
}
