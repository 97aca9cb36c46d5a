/*
 * Serves a web view request from the downloaded copy when the record has an entry for that exact
 * url string. Returning null lets the WebView load the url from the network as usual.
 */
package com.ralvenor.tzlibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class WebViewUtils {

    private static final WebViewUtils instance = new WebViewUtils();

    public static WebViewUtils getInstance() {
        return instance;
    }

    /**
     * The stored copy of the url, or null when there is none to read.
     */
    public WebResourceResponse shouldInterceptRequest(Context context, Uri url) {
        String name = DownResources.record.getProperty(url.toString());
        if (name == null) {
            return null;
        }
        try {
            // The MIME type comes from the url's extension; an unknown extension gives a null
            // type.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url.toString()));
            return new WebResourceResponse(mimeType, null, new FileInputStream(new File(DownResources.resDir(context), name)));
        } catch (IOException e) {
            return null;
        }
    }
}
