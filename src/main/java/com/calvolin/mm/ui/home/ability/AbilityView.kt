/*
 * Declares the callbacks a presenter uses to show banners, a paged list of adapter items and
 * category tabs.
 */
package com.calvolin.mm.ui.home.ability

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.TabVo

interface AbilityView : IView {

  fun renderBanner(list: MutableList<BannerVo>)

  fun render(refresh: Boolean, hasNext: Boolean, list: MutableList<AdapterItemVo>)

  fun renderCate(list: MutableList<TabVo>)
}
