/*
 * Callbacks through which DryPresenter hands tabs, banners, second-level categories and course
 * pages to the screen, with render also reporting paging state.
 */
package com.calvolin.mm.ui.home.dry

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.TabVo

interface DryView : IView {
    // 渲染分类TAb
    fun renderTabs(list: List<TabVo>)

    // 渲染轮播
    fun renderBanner(list: List<BannerVo>)

    // 二级分类
    fun renderSecondTab(list: List<TabVo>)

    // 渲染课程列表
    fun render(refresh: Boolean, hasNext: Boolean, list: List<AdapterItemVo>)
}
