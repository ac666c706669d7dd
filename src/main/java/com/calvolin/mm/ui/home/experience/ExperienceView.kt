/*
 * Callbacks the experience list presenter pushes data into: two tab levels, banners and list
 * pages.
 */
package com.calvolin.mm.ui.home.experience

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.TabVo

interface ExperienceView : IView {

    /**
     * 渲染一级标签
     */
    fun renderTabs(list: List<TabVo>)

    /**
     * 渲染二级标签
     */
    fun renderSecondTabs(list: List<TabVo>)

    /**
     * 渲染banner
     */
    fun renderBanner(list: List<BannerVo>)

    /**
     * refresh means replace the shown items; hasNext is true when the page came back full.
     */
    fun render(refresh: Boolean, hasNext: Boolean, list: List<AdapterItemVo>)

}
