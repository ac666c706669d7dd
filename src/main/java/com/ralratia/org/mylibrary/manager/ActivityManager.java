/*
 * Process-wide singleton holding activities in the order add registers them; remove takes one out.
 * getTop scans from the newest entry backward and returns the first that is not destroyed, cast to
 * AppCompatActivity, or null.
 */
package com.ralratia.org.mylibrary.manager;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理
 */
public class ActivityManager {
    private static final ActivityManager manager = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getManager() {
        return manager;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 最后加入且未销毁的 Activity，没有时返回 null
     */
    public AppCompatActivity getTop() {
        // Destroyed entries stay in the list until removed; here they are only skipped.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isDestroyed()) {
                return (AppCompatActivity) activities.get(i);
            }
        }
        return null;
    }
}
