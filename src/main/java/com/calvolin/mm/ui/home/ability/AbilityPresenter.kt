package com.calvolin.mm.ui.home.ability

import androidx.lifecycle.LifecycleOwner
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
   * Remembers whether the latest abilities() call was a refresh and passes it to render when the
   * response arrives.
   */
  private var refresh = false

  init {
    abilityModel.bannerList.observe(mView.mAtc() as LifecycleOwner, object : Observer<MutableList<BannerVo>> {
      override fun onChanged(it: MutableList<BannerVo>) {
        mView.renderBanner(it)
      }
    })

    abilityModel.abilityCate.observe(mView.mAtc() as LifecycleOwner, object : Observer<MutableList<TabVo>> {
      override fun onChanged(it: MutableList<TabVo>) {
        mView.renderCate(it)
      }
    })
    abilityModel.abilityList.observe(mView.mAtc() as LifecycleOwner, object : Observer<PageVo<AdapterItemVo>> {
      override fun onChanged(it: PageVo<AdapterItemVo>?) {
        if (it != null && it.items != null) {
          // The next request asks for the page after the one returned: a response for page 3 sets
          // pageNum to 4.
          pageNum = it.page + 1
          // Only a full page counts as having more. 20 items gives true and 13 gives false, so a
          // last page of exactly 20 still allows one more load.
          val hasNext = it.items!!.size == pageSize
          mView.render(refresh, hasNext, it.items!!)
        }
      }
    })
  }

  fun banners() {
    // Requests the banners and the category list together.
    abilityModel.banners(BannerType.Ability.type)
    abilityModel.abilityCate()
  }

  fun abilities(re: Boolean, cid: Int, typeId: Int) {
    refresh = re
    val params = HashMap<String, Any>()
    params["acid"] = cid
    params["typeid"] = typeId
    // A refresh resets paging before the request is sent.
    if (re) pageNum = 1
    abilityModel.abilityList(pageNum, pageSize, params)
  }
}
