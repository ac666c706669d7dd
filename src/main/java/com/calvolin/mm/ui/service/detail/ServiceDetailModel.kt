/*
 * Fetches one service's details through the IService Retrofit API and posts the returned obj to
 * the serviceDetail LiveData, which the screen observes. Each call to detail starts a separate
 * request, and postValue lets the callback deliver from any thread.
 */
package com.calvolin.mm.ui.service.detail

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.ServiceDetailVo

class ServiceDetailModel : BaseModel() {
   var serviceDetail = MutableLiveData<ServiceDetailVo>()

    fun detail(serviceId:Int) {
        retrofit.create(API.IService::class.java)
            .serviceDetail(serviceId)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<ServiceDetailVo>>() {
                override fun success(data: ObjectRes<ServiceDetailVo>) {
                    serviceDetail.postValue(data.obj)
                }
            })
    }
}
