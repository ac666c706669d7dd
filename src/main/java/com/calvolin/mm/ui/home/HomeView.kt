package com.calvolin.mm.ui.home

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.HomeHotItemVo
import com.calvolin.mm.vo.HomeNotifyVo
import com.calvolin.mm.vo.HomeRecommendVo
import com.calvolin.mm.vo.UserSignVo

/**
 * Render callbacks receive new mutable copies made with toMutableList, so changing them leaves the
 * observed lists untouched.
 */
interface HomeView : IView {
  fun renderBanner(it: MutableList<BannerVo>)
  fun renderNotify(it: MutableList<HomeNotifyVo>)
  fun renderRecommend(it: MutableList<HomeRecommendVo>)
  fun renderHot(it: MutableList<HomeHotItemVo>)
  fun signResult(it: Boolean)
  fun signEnergy(it: Int)
  fun signData(it: UserSignVo)
}
