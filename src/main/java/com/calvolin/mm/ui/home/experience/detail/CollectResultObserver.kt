/*
 * Shows a toast after collecting: one text when the result is true, another when it is false.
 */
package com.calvolin.mm.ui.home.experience.detail

import androidx.lifecycle.Observer

import com.calvolin.mm.utils.ToastHelper

internal object CollectResultObserver : Observer<Boolean> {
    override fun onChanged(collected: Boolean) {
        if (collected) ToastHelper.toast("收藏成功")
        else ToastHelper.toast("已取消收藏")
    }
}
