/*
 * Requests one service by id from ServiceModel and passes the record to the view's render. The
 * observer is bound to the view's lifecycle in the constructor, before any detail() call.
 */
package com.calvolin.mm.ui.service.detail

import androidx.lifecycle.Observer

import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.service.ServiceModel
import com.calvolin.mm.vo.ServiceVo

class ServiceDetailPresenter(var mView: ServiceDetailView) : BasePresenter() {
    private val mModel = createModel(ServiceModel::class.java)

    fun detail(serviceId: Int) {
        mModel.services(serviceId)
    }

    init {
        mModel.services.observe(mView.mAtc(), object : Observer<ServiceVo> {
            override fun onChanged(vo: ServiceVo?) {
                if (vo != null) {
                    mView.render(vo)
                }
            }

        })
    }
}
