/*
 * Callbacks through which ServicePresenter hands loaded tabs, banners and pages of services to the
 * screen.
 */
package com.calvolin.mm.ui.service

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.TabVo

interface ServiceView : IView {
    fun renderTabs(list: MutableList<TabVo>)

    fun renderBanners(list: MutableList<BannerVo>)

    fun renderList(refresh: Boolean, hasNext: Boolean, list: MutableList<AdapterItemVo>)
}
