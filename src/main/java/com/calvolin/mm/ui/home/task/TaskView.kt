package com.calvolin.mm.ui.home.task

import com.calvolin.mm.base.IView

/**
 * 页面显示 functions
 *
 */
interface TaskView : IView {

    /**
     * 渲染数据
     */
    fun render()
}
