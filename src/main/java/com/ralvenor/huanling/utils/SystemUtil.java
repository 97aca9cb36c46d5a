/*
 * Reads the device model and Android release from Build, and the CPU hardware name from
 * /proc/cpuinfo.
 */
package com.ralvenor.huanling.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SystemUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The "Hardware" line of /proc/cpuinfo, "" when there is none.
     */
    public static String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    // Example: "Hardware\t: abc" gives "abc"; a line with no colon gives the whole
                    // line trimmed, since indexOf returns -1 and substring(0) is used.
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException e) {
            // A read error is only printed, and the method goes on to return "".
            e.printStackTrace();
        }
        return "";
    }
}
