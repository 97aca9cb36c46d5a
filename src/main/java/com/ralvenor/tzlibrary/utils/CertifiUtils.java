package com.ralvenor.tzlibrary.utils;

import android.net.Uri;

public class CertifiUtils {

    /**
     * True only when a complete copy of the url is recorded.
     */
    public static boolean isHave(Uri url) {
        return DownResources.record.containsKey(url.toString());
    }
}
