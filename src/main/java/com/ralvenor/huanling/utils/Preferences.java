/*
 * Thin wrapper over the app's private shared preferences file "huanling". Each getPrefer() call
 * builds a new wrapper from MyApplication.curContext, which must already be set.
 */
package com.ralvenor.huanling.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvenor.huanling.application.MyApplication;

public class Preferences {

    private final SharedPreferences sp;

    private Preferences(SharedPreferences sp) {
        this.sp = sp;
    }

    public static Preferences getPrefer() {
        return new Preferences(MyApplication.curContext.getSharedPreferences("huanling", Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        sp.edit().putString(key, value).apply();
    }
}
