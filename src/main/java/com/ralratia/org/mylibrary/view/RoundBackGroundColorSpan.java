/*
 * Draws its text range as a pill: a fully rounded rectangle in bgColor, with the text on it in
 * textColor, half a text size wider than the text.
 */
package com.ralratia.org.mylibrary.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景色文字
 */
public class RoundBackGroundColorSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;

    public RoundBackGroundColorSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // 左右各留四分之一字高的边距
        return (int) (paint.measureText(text, start, end) + paint.getTextSize() / 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The box runs from ascent to descent around baseline y and is getSize wide. 100px of text
        // at size 40 gives a 120px box, with the text drawn 10px in.
        RectF rect = new RectF(x, y + fm.ascent, x + getSize(paint, text, start, end, null), y + fm.descent);
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + paint.getTextSize() / 4, y, paint);
        // The paint is shared with the rest of the line, so its color is restored.
        paint.setColor(color);
    }
}
