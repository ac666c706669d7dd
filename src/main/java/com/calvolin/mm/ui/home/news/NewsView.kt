/*
 * Callbacks the news presenter uses to hand subject tabs, notification labels and years to the
 * screen.
 */
package com.calvolin.mm.ui.home.news

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.NotifyLabelVo
import com.calvolin.mm.vo.TabVo
import com.calvolin.mm.vo.YearsVo

interface NewsView: IView {

    fun renderSubject(list: MutableList<TabVo>)

    fun renderNotify(list: MutableList<NotifyLabelVo>)

    fun renderYear(list: MutableList<YearsVo>)

}
