package com.ralvenor.tzlibrary.utils;

import android.net.Uri;

public class ResSave {

    /**
     * True for a path that ends with an entry of the assets list.
     */
    public static boolean isSave(Uri url) {
        String path = url.getPath();
        for (String value : ImgValues.values) {
            if (path != null && path.endsWith(value)) {
                return true;
            }
        }
        return false;
    }
}
