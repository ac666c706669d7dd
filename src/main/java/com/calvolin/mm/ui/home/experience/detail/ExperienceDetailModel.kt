/*
 * Loads one experience record into experienceData, and sends visit and collect requests for the
 * same id. Each method builds an API.IExperience call, applies transformer(), and subscribes with
 * a BaseObserver whose success callback gets the reply. Only detail publishes what comes back.
 */
package com.calvolin.mm.ui.home.experience.detail

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.SystemModel
import com.calvolin.mm.vo.experience.ExperienceVo

class ExperienceDetailModel : SystemModel() {

    /**
     * Written only by detail() through postValue, so the callback may run on any thread. If two
     * replies arrive before the main thread dispatches, observers see only the later one.
     */
    val experienceData = MutableLiveData<ExperienceVo>()

    fun detail(experienceId: Int) {
        // A new service proxy is created from retrofit on every call.
        retrofit.create(API.IExperience::class.java)
            .detail(experienceId)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<ExperienceVo>>(){
                override fun success(data: ObjectRes<ExperienceVo>) {
                    experienceData.postValue(data.obj)
                }
            })
    }

    /**
     * The reply is dropped, so no LiveData changes after this request; collect below works the
     * same way.
     */
    fun addVisit(experienceId: Int) {
        retrofit.create(API.IExperience::class.java)
            .addVisit(experienceId)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>(){
                override fun success(data: ObjectRes<Any>) {

                }
            })
    }

    fun collect(experienceId: Int) {
        retrofit.create(API.IExperience::class.java)
            .collect(experienceId)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>(){
                override fun success(data: ObjectRes<Any>) {

                }
            })
    }

}
