/*
 * Requests one DryVo by id into dryDetailData and sends addVisit and collect calls for the same id
 * without reading their responses. All three build the dry service from retrofit, apply
 * transformer() and subscribe a BaseObserver, so results arrive asynchronously.
 */
package com.calvolin.mm.ui.home.dry.detail

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.SystemModel
import com.calvolin.mm.vo.dry.DryVo

class DryDetailModel : SystemModel() {
    var dryDetailData = MutableLiveData<DryVo>()

    fun detail(dryId:String){
        retrofit.create(API.IDry::class.java)
            .detail(dryId).compose(transformer())
            .subscribe(object:BaseObserver<ObjectRes<DryVo>>(){
                override fun success(data: ObjectRes<DryVo>) {
                    // postValue lets this run off the main thread, and if two detail calls finish
                    // before the main thread dispatches, observers see only the later one.
                    dryDetailData.postValue(data.obj)
                }

            })
    }

    fun addVisit(dryId:String){
        retrofit.create(API.IDry::class.java)
            .addVisit(dryId).compose(transformer())
            .subscribe(object:BaseObserver<ObjectRes<Any?>>(){
                override fun success(data: ObjectRes<Any?>) {

                }

            })
    }
    fun collect(dryId:String){
        retrofit.create(API.IDry::class.java)
            .collect(dryId).compose(transformer())
            .subscribe(object:BaseObserver<ObjectRes<Any?>>(){
                override fun success(data: ObjectRes<Any?>) {

                }

            })
    }
}
