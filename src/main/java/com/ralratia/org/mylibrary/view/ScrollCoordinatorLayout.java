/*
 * Settles a touch conflict: once a drag has gone more than 10 pixels from its down point, this
 * layout keeps the gesture only if its own dispatch consumed the move and the drag is more
 * vertical than horizontal, and then it asks its parent not to intercept. All other events use the
 * normal dispatch.
 */
package com.ralratia.org.mylibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 滑动布局冲突
 */
public class ScrollCoordinatorLayout extends CoordinatorLayout {
    public ScrollCoordinatorLayout(Context context) {
        super(context);
    }

    public ScrollCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float downX, downY;
    private boolean isDispatch;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            default:
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each gesture decides afresh.
                isDispatch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = downX - ev.getX();
                float moveY = downY - ev.getY();
                double diff = Math.sqrt(moveX * moveX + moveY * moveY);
                // Until the gesture is claimed, this check runs again on every move past the
                // threshold. For example, a down at (0,0) and a move to (3,12) give a distance of
                // about 12.4, and |12| > |3|, so the layout claims the gesture.
                if (!isDispatch && diff > 10.0) {
                    isDispatch = super.dispatchTouchEvent(ev) && Math.abs(moveY) > Math.abs(moveX);
                    getParent().requestDisallowInterceptTouchEvent(isDispatch);
                    return isDispatch;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
