package com.calvolin.mm.ui.home.material.detail

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.home.model.MaterialModel
import com.calvolin.mm.vo.MaterialVo

class MaterialDetailPresenter(val mView: MaterialDetailView) : BasePresenter() {

    private val mModel = createModel(MaterialModel::class.java)

    init {
        // mAtc() must return a LifecycleOwner or this cast throws; render() only receives values
        // while that owner is active.
        mModel.material.observe(mView.mAtc() as LifecycleOwner, Observer<MaterialVo> {
            mView.render(it)
        })
    }

    fun loadData() {
        mModel.material(mView.materialId())
    }
}
