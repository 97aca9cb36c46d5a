package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JS bridge library, which is not served: the answer to a page message. Nothing
 * here answers the page, so it has no members.
 */
public interface CallBackFunction {
}
