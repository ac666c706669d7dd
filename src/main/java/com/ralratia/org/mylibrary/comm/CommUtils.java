/*
 * Static helpers for screen metrics, time text and calendar arithmetic, bitmap compression and
 * saving, system services, hashing, channel lookup, APK install, double-tap filtering and
 * phone-number checks. The time methods work in milliseconds with the default time zone and
 * locale. current builds local midnight for a zero-based month, and firstDay, lastDay and getDays
 * build on it. isInterval holds the one piece of shared state: the time of its last call.
 */
package com.ralratia.org.mylibrary.comm;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具：屏幕、时间、图片、系统服务
 */
public class CommUtils {
    /**
     * These are fixed-length units, so getDays and getTimeFormatText always count a day as 24
     * hours.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday, which Calendar numbers 1, comes first.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Shared by every isInterval call in the process, whichever view triggers it.
     */
    private static long lastClickTime;

    public static int getScreenWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String format(long time, String pattern) {
        // A new SimpleDateFormat is made per call because instances keep parse state and are not
        // meant to be shared across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 按 pattern 解析为毫秒，为空或解析失败返回 0
     */
    public static long parseTime(String time, String pattern) {
        try {
            // parse(String) reads a matching prefix and ignores trailing text, so only a mismatch
            // at the start gives 0.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 毫秒时间转为“刚刚”、“x分钟前”、“x小时前”、“x天前”，30天以上显示日期
     */
    public static String getTimeFormatText(long time) {
        // A future time gives a negative diff and so 刚刚. A 90-minute diff passes the first two
        // checks and divides by HOUR, giving 1小时前.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) return "刚刚";
        if (diff < HOUR) return diff / MINUTE + "分钟前";
        if (diff < DAY) return diff / HOUR + "小时前";
        if (diff < 30 * DAY) return diff / DAY + "天前";
        return format(time, "yyyy-MM-dd");
    }

    /**
     * 某年某月（1-12）的天数
     */
    public static int getMonthOfDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field so no time of day is left over, and month is shifted to
        // Calendar's zero-based count. A leap-year February gives 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 月份从 0 开始，返回当天 0 点的毫秒
     */
    public static long current(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes hours, minutes, seconds and milliseconds, giving local midnight.
        // Calendar is lenient, so day 0 or month 12 roll into the neighbouring month or year.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    public static long firstDay(int year, int month) {
        return current(year, month, 1);
    }

    /**
     * 当月最后一天 23:59:59.999 的毫秒
     */
    public static long lastDay(int year, int month) {
        // Midnight on the first of the next month, minus 1 ms. For month 11, month 12 rolls over
        // to January of year + 1.
        return current(year, month + 1, 1) - 1;
    }

    /**
     * 距离该时间所在日还剩几天
     */
    public static String getDays(long time) {
        Calendar now = Calendar.getInstance();
        // Today's local midnight, so any time later today counts as 0 days.
        long today = current(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Integer division drops partial days and max clamps past times to 0. A time 36 hours
        // after today's midnight gives 1.
        return String.valueOf(Math.max(0, (time - today) / DAY));
    }

    public static String getWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static Bitmap compressBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Round-trips through JPEG in memory, so the result is a newly decoded bitmap that carries
        // the compression loss. quality runs from 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Always writes JPEG at quality 100, whatever the path's extension. Try-with-resources
            // closes the stream on any exit.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard hides whichever view holds focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void copyToClipboard(Context context, String text, String msg) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label and only the text. msg is then shown as a short toast.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String md5(String text) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        // getBytes uses the platform default charset. %02x formats a byte as unsigned, so each of
        // the 16 digest bytes gives two hex digits, 32 characters in all.
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * 渠道名取自 meta-data UMENG_CHANNEL，没有配置时为 official
     */
    public static String getChannelName(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A null metaData and a missing key both fall through to official.
            if (meta != null && meta.getString("UMENG_CHANNEL") != null) {
                return meta.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "official";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void installApp(Activity activity, String apkPath, String authority) {
        // authority must match a FileProvider declared in the manifest, or getUriForFile throws.
        // The read grant lets the installer open the content URI.
        Uri uri = FileProvider.getUriForFile(activity, authority, new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * 防重复点击：距上次调用不足 500ms 返回 true
     */
    public static boolean isInterval() {
        long now = System.currentTimeMillis();
        // Calls at 0, 300 and 900 ms return false, true, false. The time is stored even when the
        // result is true, so taps every 400 ms keep returning true.
        boolean interval = now - lastClickTime < 500;
        lastClickTime = now;
        return interval;
    }

    public static boolean isMobileNumber(String mobile) {
        // Eleven digits: a 1, then 3 to 9, then nine more. A null mobile throws.
        return mobile.matches("^1[3-9]\\d{9}$");
    }
}
