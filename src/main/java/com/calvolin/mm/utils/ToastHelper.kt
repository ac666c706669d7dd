/*
 * Shows a short centered toast using the App instance, so callers need no Context; any exception
 * while building or showing it is swallowed.
 */
package com.calvolin.mm.utils

import android.view.Gravity
import android.widget.Toast

import com.calvolin.mm.App

object ToastHelper {
    fun toast(message: String) {
        try {
            val toast: Toast =
                Toast.makeText(App.instance(), message, Toast.LENGTH_SHORT)
            //设置内容到中心
            toast.setGravity(Gravity.CENTER, 0, 0)
            //显示toast
            toast.show()
        } catch (e: Exception) {
        }
    }
}
