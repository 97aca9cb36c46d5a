/*
 * Downloads game resources on background threads into a res folder under the app's files
 * directory. It keeps a record mapping each url to its file, which is saved to and loaded from
 * res_info.properties. Each download is stored under a fresh temp name, and its record entry is
 * added only after the byte count checks out. WebViewUtils finds files through this record and
 * resDir, so the record, the folder and the file names must stay in step.
 */
package com.ralvenor.tzlibrary.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

/**
 * Stores game resources in the app's own storage. The record maps a url to the name of its
 * stored file and gains an entry only once the file is complete.
 */
public class DownResources {

    private static final String TAG = "DownResources";
    private static final String RES_INFO = "res_info.properties";

    /**
     * Shared by every instance and by the download threads. Properties is a Hashtable, so each
     * single put or get is synchronized.
     */
    static final Properties record = new Properties();

    private final Context context;

    public DownResources(Context context) {
        this.context = context;
    }

    static File resDir(Context context) {
        return new File(context.getFilesDir(), "res");
    }

    public void writeUrToStrealm(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = resDir(context);
                File file = null;
                try {
                    dir.mkdirs();
                    // A unique temp name lets two downloads, even of the same url, write separate
                    // files; the later success replaces the url's file name in the record.
                    file = File.createTempFile("res", null, dir);
                    URLConnection connection = new URL(url).openConnection();
                    // -1 when the server sends no length, in which case any byte count is
                    // accepted.
                    long length = connection.getContentLengthLong();
                    long total = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            total += n;
                        }
                    }
                    // Example: a length of 5000 with 3000 bytes read throws, so the partial file
                    // is deleted and nothing is recorded.
                    if (length >= 0 && total != length) {
                        throw new IOException("incomplete, " + total + " of " + length + " bytes");
                    }
                    record.setProperty(url, file.getName());
                } catch (IOException e) {
                    Log.w(TAG, "not stored: " + url, e);
                    if (file != null) {
                        file.delete();
                    }
                }
            }
        }).start();
    }

    public static void saveResInfo(Context context) {
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), RES_INFO))) {
            record.store(out, null);
        } catch (IOException e) {
            Log.w(TAG, "record not saved", e);
        }
    }

    static void readResInfo(Context context) {
        // Cleared first so that a missing or unreadable file leaves an empty record rather than
        // old entries.
        record.clear();
        try (InputStream in = new FileInputStream(new File(context.getFilesDir(), RES_INFO))) {
            record.load(in);
        } catch (IOException e) {
            Log.i(TAG, "no record yet");
        }
    }
}
