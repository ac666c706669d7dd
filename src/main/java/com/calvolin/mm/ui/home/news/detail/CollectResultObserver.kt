/*
 * Shows a toast when the collect result changes, with one message for true and another for false.
 */
package com.calvolin.mm.ui.home.news.detail

import androidx.lifecycle.Observer

import com.calvolin.mm.utils.ToastHelper

internal object CollectResultObserver : Observer<Boolean> {
    override fun onChanged(collected: Boolean) {
        if (collected) {
            ToastHelper.toast("收藏成功")
        } else {
            ToastHelper.toast("已取消收藏")
        }
    }
}
