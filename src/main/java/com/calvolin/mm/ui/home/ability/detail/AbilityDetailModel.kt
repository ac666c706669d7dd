/*
 * Fetches one ability entry by id and exposes it through detailData, and also sends addVisit and
 * collect requests whose responses are not read. Each call builds its service from retrofit,
 * passes the call through transformer() and subscribes a BaseObserver, so callers observe
 * detailData rather than waiting for a return value.
 */
package com.calvolin.mm.ui.home.ability.detail

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.SystemModel
import com.calvolin.mm.vo.ability.AbilityVo

class AbilityDetailModel : SystemModel() {
    /**
     * Receives obj from each successful detail response through postValue, which may be called off
     * the main thread.
     */
    val detailData = MutableLiveData<AbilityVo>()

    fun detail(abilityImproveId:String){
        retrofit.create(API.IAbility::class.java)
            .detail(abilityImproveId).compose(transformer())
            .subscribe(object :BaseObserver<ObjectRes<AbilityVo>>(){
                override fun success(data: ObjectRes<AbilityVo>) {
                    detailData.postValue(data.obj)
                }

            })
    }

    fun addVisit(abilityImproveId:String){
        retrofit.create(API.IAbility::class.java)
            .addVisit(abilityImproveId).compose(transformer())
            .subscribe(object :BaseObserver<ObjectRes<Any?>>(){
                override fun success(data: ObjectRes<Any?>) {

                }

            })
    }
    fun collect(abilityImproveId:String){
        retrofit.create(API.IAbility::class.java)
            .collect(abilityImproveId).compose(transformer())
            .subscribe(object :BaseObserver<ObjectRes<Any?>>(){
                override fun success(data: ObjectRes<Any?>) {

                }

            })
    }
}
