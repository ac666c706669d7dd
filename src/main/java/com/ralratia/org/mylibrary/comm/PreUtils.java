/*
 * Static access to one private SharedPreferences file named config. Every method reads the static
 * sp, so init must run first or the call fails on null. Each save writes one key through apply,
 * which updates memory at once and persists in the background, so the value reads back right after
 * the call.
 */
package com.ralratia.org.mylibrary.comm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，使用前先在 Application 中 init
 */
public class PreUtils {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public static void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public static void savaInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public static void saveLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static boolean getBool(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public static void saveBoolN(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
