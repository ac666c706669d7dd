/*
 * Contract the presenter uses to read the selected school and tab ids and to send tabs, banners,
 * list pages and calendar results back to the screen.
 */
package com.calvolin.mm.ui.school.detail

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.TabVo

interface SchoolDetailView:IView {
    fun sid():Int
    fun cid():Int
    fun renderTabs(list:List<TabVo>)
    fun renderBanner(list:List<BannerVo>)
    fun renderList(refresh: Boolean, hasNext: Boolean, list: List<AdapterItemVo>)
    fun calendarResult()
}
