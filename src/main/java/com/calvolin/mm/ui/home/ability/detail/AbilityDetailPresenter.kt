/*
 * Connects the ability detail screen to AbilityModel. The constructor subscribes to the model's
 * ability and collect-result LiveData, tied to the view's activity. detail() and collect()
 * therefore only start requests, and the results come back through those observers.
 */
package com.calvolin.mm.ui.home.ability.detail

import androidx.lifecycle.Observer
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.ui.home.model.AbilityModel
import com.calvolin.mm.utils.ShareUtils
import com.calvolin.mm.utils.ToastHelper
import com.calvolin.mm.vo.AbilityVo

class AbilityDetailPresenter(val mView: AbilityDetailView) : BasePresenter() {

  private var mModel: AbilityModel = createModel(AbilityModel::class.java)

  init {
    mModel.ability.observe(mView.mAtc(), Observer { mView.render(it) })
    mModel.collectResult.observe(
      mView.mAtc(),
      Observer {
        if (it) {
          ToastHelper.toast("收藏成功")
        } else {
          ToastHelper.toast("已取消收藏")
        }
      }
    )
  }

  fun detail() {
    mModel.ability(mView.abilityImproveId())
  }

  fun collect(collect: Boolean) {
    val param = HashMap<String, Any>()
    param["id"] = mView.abilityImproveId()
    param["type"] = NewsType.Ability.type
    if (collect) {
      mModel.collect(param)
    } else {
      mModel.removeCollect(param)
    }
  }

  fun share(data: AbilityVo) {
    // A null title or cover throws here and is only printed, so nothing is shared.
    try {
      ShareUtils.doShare(
        mView.mAtc(),
        false,
        data.title!!,
        data.title!!,
        data.cover!!,
        AppKeys.H5HOST + "/ability/page/" + data.id,
        0,
        NewsType.Ability.type,
        "",
        0
      )
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

}
