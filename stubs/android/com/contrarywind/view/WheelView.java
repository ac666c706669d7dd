// Stand-in for the contrarywind WheelView library, which is not served: a wheel holding an adapter's items and the current one; a drag, or a tap above or below the centre, turns it by one item.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private WheelAdapter<?> adapter;
    private int currentItem;
    private boolean cyclic = true;
    private OnItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private float downY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        itemHeight = paint.getTextSize() * 2;
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    /** Keeps the current index, brought into the new item range. */
    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        currentItem = Math.max(0, Math.min(index, count() - 1));
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** The index step items away from the current one: wrapped when cyclic, else -1 past either end. */
    private int index(int step) {
        int n = count(), i = currentItem + step;
        if (cyclic && n > 0) return (i % n + n) % n;
        return i >= 0 && i < n ? i : -1;
    }

    private void move(int step) {
        int i = index(step);
        if (i < 0) return;
        currentItem = i;
        invalidate();
        if (listener != null) listener.onItemSelected(i);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), resolveSize((int) (itemHeight * 5), heightSpec));
    }

    /** The current item in the centre, two neighbours above and below it in grey. */
    @Override
    protected void onDraw(Canvas canvas) {
        for (int step = -2; step <= 2; step++) {
            int i = index(step);
            if (i < 0) continue;
            paint.setColor(step == 0 ? Color.BLACK : Color.LTGRAY);
            canvas.drawText(String.valueOf(adapter.getItem(i)), getWidth() / 2f,
                    getHeight() / 2f + step * itemHeight + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY(), centre = getHeight() / 2f;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = y;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (Math.abs(y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                move(y < downY ? 1 : -1);
            } else if (Math.abs(y - centre) > itemHeight / 2) {
                move(y < centre ? -1 : 1);
            }
        }
        return true;
    }
}
