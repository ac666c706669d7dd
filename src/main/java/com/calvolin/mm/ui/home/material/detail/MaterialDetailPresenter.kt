/*
 * Links the view and MaterialModel: loadData starts a fetch for the view's materialId, and the
 * observer registered at construction passes each posted MaterialVo to render.
 */
package com.calvolin.mm.ui.home.material.detail

import androidx.lifecycle.Observer

import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.home.model.MaterialModel
import com.calvolin.mm.vo.MaterialVo

class MaterialDetailPresenter(val mView: MaterialDetailView) : BasePresenter() {

    private val mModel = createModel(MaterialModel::class.java)

    init {
        // render() only receives values while mAtc() is active.
        mModel.material.observe(mView.mAtc(), Observer<MaterialVo> {
            mView.render(it)
        })
    }

    fun loadData() {
        mModel.material(mView.materialId())
    }
}
