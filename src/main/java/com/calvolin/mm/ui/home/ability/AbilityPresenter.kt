/*
 * Connects AbilityModel to AbilityView for the ability screen. banners() starts the banner and
 * category requests, and their observers hand the results straight to the view. abilities() stores
 * the refresh flag, resets paging on refresh, and requests a page filtered by acid and typeid. The
 * abilityList observer moves pageNum forward and decides whether more data exists. It uses the
 * refresh flag from the most recent abilities call.
 */
package com.calvolin.mm.ui.home.ability

import androidx.lifecycle.Observer

import com.calvolin.mm.api.PageVo
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.BannerType
import com.calvolin.mm.ui.home.model.AbilityModel
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.TabVo

class AbilityPresenter(val mView: AbilityView) : BasePresenter() {

  private val abilityModel: AbilityModel = createModel(AbilityModel::class.java)

  private var pageNum = 1
  private val pageSize = 20
  /**
   * Read by the abilityList observer so render knows whether to replace the list or append to it.
   */
  private var refresh = false

  init {
    abilityModel.bannerList.observe(mView.mAtc(), object : Observer<MutableList<BannerVo>> {
      override fun onChanged(banners: MutableList<BannerVo>) {
        mView.renderBanner(banners)
      }
    })

    abilityModel.abilityCate.observe(mView.mAtc(), object : Observer<MutableList<TabVo>> {
      override fun onChanged(tabs: MutableList<TabVo>) {
        mView.renderCate(tabs)
      }
    })
    abilityModel.abilityList.observe(mView.mAtc(), object : Observer<PageVo<AdapterItemVo>> {
      override fun onChanged(page: PageVo<AdapterItemVo>?) {
        if (page != null && page.items != null) {
          // Example: a response reporting page 2 makes the next load-more request page 3.
          pageNum = page.page + 1
          // Only a full page counts as having more. Example: 20 items gives true and 13 gives
          // false, and a last page of exactly 20 still reports true.
          val hasNext = page.items!!.size == pageSize
          mView.render(refresh, hasNext, page.items!!)
        }
      }
    })
  }

  fun banners() {
    abilityModel.banners(BannerType.Ability.type)
    abilityModel.abilityCate()
  }

  fun abilities(refresh: Boolean, cid: Int, typeId: Int) {
    this.refresh = refresh
    val params = HashMap<String, Any>()
    params["acid"] = cid
    params["typeid"] = typeId
    // Load-more keeps the pageNum set by the last response.
    if (refresh) pageNum = 1
    abilityModel.abilityList(pageNum, pageSize, params)
  }
}
