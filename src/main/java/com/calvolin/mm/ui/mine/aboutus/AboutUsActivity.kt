package com.calvolin.mm.ui.mine.aboutus

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.base.BasePresenter

class AboutUsActivity:BaseBackAc<BasePresenter>() {
    override fun initView() {
        super.initView()
    }

    override fun layoutRes(): Int {
        return R.layout.activity_about_us
    }

    override fun loadData() {

    }
}
