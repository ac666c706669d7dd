/*
 * Callbacks through which LecturePresenter hands tabs, banners, category tabs and lecture pages to
 * the screen.
 */
package com.calvolin.mm.ui.home.lecture

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.TabVo

interface LectureView : IView {
    fun renderTabs(list: List<TabVo>)
    fun renderBanner(list: List<BannerVo>)
    fun renderCateTabs(list: List<TabVo>)
    fun render(refresh: Boolean, hasNext: Boolean, list: MutableList<AdapterItemVo>)
}
