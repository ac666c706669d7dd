/*
 * Callbacks that HomePresenter's LiveData observers call, one per result kind; list arguments are
 * mutable copies the view may keep or change.
 */
package com.calvolin.mm.ui.home

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.HomeHotItemVo
import com.calvolin.mm.vo.HomeNotifyVo
import com.calvolin.mm.vo.HomeRecommendVo
import com.calvolin.mm.vo.UserSignVo

interface HomeView : IView {
  fun renderBanner(list: MutableList<BannerVo>)
  fun renderNotify(list: MutableList<HomeNotifyVo>)
  fun renderRecommend(list: MutableList<HomeRecommendVo>)
  fun renderHot(list: MutableList<HomeHotItemVo>)
  fun signResult(result: Boolean)
  fun signEnergy(energy: Int)
  fun signData(data: UserSignVo)
}
