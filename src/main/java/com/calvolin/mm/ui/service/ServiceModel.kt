/*
 * Fetches service data through Retrofit's API.IService and publishes the results as LiveData. One
 * services overload loads a single service by id into services. The other loads one page of items
 * for the given filters into servicesList. Both apply transformer() and subscribe with a
 * BaseObserver whose success hands data.data to postValue. Callers get results only by observing
 * these LiveData fields.
 */
package com.calvolin.mm.ui.service

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.ServiceVo

class ServiceModel: BaseModel() {
    var services = MutableLiveData<ServiceVo>()
    var servicesList = MutableLiveData<PageVo<AdapterItemVo>>()

    fun services(sid: Int) {
        retrofit.create(API.IService::class.java)
            .serviceDetail(sid)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<ServiceVo>>() {
                override fun success(data: ObjectRes<ServiceVo>) {
                    // postValue may be called from any thread. If several values are posted before
                    // the main thread runs, observers receive only the last one.
                    services.postValue(data.data)
                }
            })
    }

    fun services(page: Int, size: Int, param: Map<String, Any>) {
        retrofit.create(API.IService::class.java)
            .serviceList(page, size, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<AdapterItemVo>>>() {
                override fun success(data: ObjectRes<PageVo<AdapterItemVo>>) {
                    servicesList.postValue(data.data)
                }
            })
    }
}
