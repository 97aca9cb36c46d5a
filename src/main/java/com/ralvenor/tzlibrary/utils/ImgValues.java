package com.ralvenor.tzlibrary.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ImgValues {

    /**
     * Endings of the resource paths kept on the device, one a line in the assets file.
     */
    public static final String ASSETS_TXT = "res_list.txt";

    public static final List<String> values = new ArrayList<>();

    /**
     * Reads the list, and the record of the copies stored before.
     */
    public static void readAssetsTxt(Context context) {
        values.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSETS_TXT)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    values.add(line.trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        DownResources.readResInfo(context);
    }
}
