/*
 * Screen that only inflates the shared detail layout; its data loading and view setup do nothing,
 * so nothing is bound.
 */
package com.calvolin.mm.ui.detail

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseAc
import com.calvolin.mm.base.BasePresenter

class NewsDetailActivity : BaseAc<BasePresenter>() {
    override fun layoutRes(): Int {
        return R.layout.activity_base_detail
    }
    override fun loadData() {
    }
    override fun initView() {
    }
}
