/*
 * Connects the dry detail screen to DryModel. On creation it observes the model's dry and
 * collectResult values with the view's activity as lifecycle owner, forwarding details to render
 * and showing a toast for each collect result. detail and collect read the id from the view when
 * called; share takes its id from the passed item.
 */
package com.calvolin.mm.ui.home.dry.detail

import androidx.lifecycle.Observer

import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.ui.home.model.DryModel
import com.calvolin.mm.utils.ShareUtils
import com.calvolin.mm.utils.ToastHelper
import com.calvolin.mm.vo.DryVo

import java.util.HashMap

class DryDetailPresenter(val mView: DryDetailView) : BasePresenter() {

    private val model: DryModel

    init {
        model = createModel(DryModel::class.java)
        model.dry.observe(mView.mAtc(), Observer {
            mView.render(it)
        })
        model.collectResult.observe(mView.mAtc(), Observer {
            if (it) {
                ToastHelper.toast("收藏成功")
            } else {
                ToastHelper.toast("已取消收藏")
            }
        })
    }

    fun detail() {
        model.detail(mView.dryId())
    }

    fun collect(collect: Boolean) {
        // The same id and type map is sent for both adding and removing a collection.
        val map = HashMap<String, Any>()
        map["id"] = mView.dryId()
        map["type"] = NewsType.Dry.type
        if (collect) {
            model.collect(map)
        } else {
            model.removeCollect(map)
        }
    }

    fun share(data: DryVo) {
        // Each !! throws if title or cover is null; the catch prints the trace and no share
        // happens.
        try {
            // Same page URL the activity loads, built here from the item's own id.
            val toUrl = AppKeys.H5HOST + "/dry/page/${data.id}"
            ShareUtils.doShare(
                mView.mAtc(),
                false,
                data.title!!,
                data.title!!,
                data.cover!!,
                toUrl,
                0,
                NewsType.Dry.type,
                "",
                0
            )
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
