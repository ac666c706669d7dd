/*
 * Row-click callback that passes the clicked view, item and position.
 */
package com.ralratia.org.mylibrary.comm;

import android.view.View;

/**
 * 列表条目点击回调
 */
public interface OnRyClickListener<T> {
    void onClick(View view, T data, int position);
}
