// Stand-in for the haibin CalendarView library, which is not served: a month grid holding the shown month (1-12), the selected day and the marked (scheme) days; a tap on a day selects it.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A single month drawn and tapped by hand; scrollToCalendar is the only way to change the shown
 * month. Unlike the haibin CalendarView, which turns between months when swiped, this stub has no
 * swiping.
 */
public class CalendarView extends View {
    private int curYear;
    private int curMonth;
    private Calendar selected;
    private final Set<Calendar> schemes = new HashSet<>();
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        selected = day(curYear, curMonth, now.get(java.util.Calendar.DAY_OF_MONTH));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls onCalendarOutOfRange, unlike the haibin CalendarView, which calls
         * it when a date outside its set range is clicked.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void addSchemeDate(Calendar calendar) {
        schemes.add(calendar);
        invalidate();
    }

    public void removeSchemeDate(Calendar calendar) {
        schemes.remove(calendar);
        invalidate();
    }

    /** Shows the month of that day (month 1-12) and selects the day. */
    public void scrollToCalendar(int year, int month, int day) {
        if (year != curYear || month != curMonth) {
            curYear = year;
            curMonth = month;
            if (monthListener != null) monthListener.onMonthChange(year, month);
        }
        select(day(year, month, day), false);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(calendar, isClick);
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private java.util.Calendar firstDay() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(curYear, curMonth - 1, 1);
        return c;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(0, widthSpec);
        setMeasuredDimension(width, resolveSize(width, heightSpec));
    }

    /** Row 0 names the weekdays (Sunday first); rows 1-6 hold the days of the month. */
    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 7f, ch = getHeight() / 7f, r = Math.min(cw, ch) * 0.4f, dy = paint.getTextSize() / 3;
        java.util.Calendar first = firstDay();
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) canvas.drawText("日一二三四五六".substring(i, i + 1), cw * (i + 0.5f), ch * 0.5f + dy, paint);
        for (int d = 1; d <= first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); d++) {
            int i = offset + d - 1;
            float x = cw * (i % 7 + 0.5f), y = ch * (i / 7 + 1.5f);
            Calendar c = day(curYear, curMonth, d);
            if (schemes.contains(c)) {
                paint.setColor(0xFFFFE0B2);
                canvas.drawCircle(x, y, r, paint);
            }
            if (c.equals(selected)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xFF3F51B5);
                canvas.drawCircle(x, y, r, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setColor(Color.BLACK);
            canvas.drawText(String.valueOf(d), x, y + dy, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int col = (int) (event.getX() * 7 / getWidth()), row = (int) (event.getY() * 7 / getHeight());
            java.util.Calendar first = firstDay();
            int d = (row - 1) * 7 + col - first.get(java.util.Calendar.DAY_OF_WEEK) + 2;
            if (row > 0 && col < 7 && d >= 1 && d <= first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) {
                select(day(curYear, curMonth, d), true);
            }
        }
        return true;
    }
}
