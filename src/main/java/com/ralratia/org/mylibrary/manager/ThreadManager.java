/*
 * Main-thread dispatch: doInMainThread runs inline when already on the main looper and posts
 * otherwise; postDelayInMainThread always posts after delay milliseconds.
 */
package com.ralratia.org.mylibrary.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * 切换到主线程执行
 */
public class ThreadManager {

    public static void doInMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void postDelayInMainThread(Runnable runnable, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }
}
