/*
 * Back-navigable screen that inflates activity_get_energy and adds no behaviour beyond the base
 * view setup.
 */
package com.calvolin.mm.ui.mine.getenergy

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.base.BasePresenter

/**
 * description ： 获取体力
 */
class GetEnergyActivity : BaseBackAc<BasePresenter>() {
    override fun layoutRes(): Int = R.layout.activity_get_energy

    override fun initView() {
        super.initView()
    }

    override fun loadData() {

    }
}
