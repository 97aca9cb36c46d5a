package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JS bridge library, which is not served: a handler of page messages.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
