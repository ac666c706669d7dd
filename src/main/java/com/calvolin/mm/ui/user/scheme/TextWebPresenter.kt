/*
 * Links the view to TextWebModel. The constructor observes the model's page data for the view's
 * lifecycle and forwards each value to render, while loadData starts a fetch for the view's page
 * id.
 */
package com.calvolin.mm.ui.user.scheme

import androidx.lifecycle.Observer

import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.vo.SchemeVo

class TextWebPresenter(mView: TextWebView) : BasePresenter() {

    var mView = mView
    private val schemeModel: TextWebModel = createModel(TextWebModel::class.java)

    init {
        schemeModel.schemeData.observe(mView.mAtc(), object : Observer<SchemeVo> {
            override fun onChanged(vo: SchemeVo) {
                mView.render(vo)
            }

        })
    }

    fun loadData() {
        schemeModel.scheme(mView.pageId())
    }

}
