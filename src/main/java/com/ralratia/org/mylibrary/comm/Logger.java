/*
 * Writes messages at error level under one fixed tag; null prints "null".
 */
package com.ralratia.org.mylibrary.comm;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
