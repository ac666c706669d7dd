/*
 * Callbacks the presenter makes into its screen: banner, tabs, a page of items with paging flags,
 * and focus success.
 */
package com.calvolin.mm.ui.school

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.TabVo

interface SchoolView : IView {

    fun renderTabs(list:MutableList<TabVo>)

    fun renderBanner(list:List<BannerVo>)

    fun render(refresh: Boolean, hasNext:Boolean, list: MutableList<AdapterItemVo>)

    fun focusSuccess()

}
