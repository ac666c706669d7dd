/*
 * Loads paged experience lists and the tab list for the experience screen, posting each successful
 * response's obj into a LiveData that observers read. Tabs use the school service's tabs endpoint
 * with the given type, and lists pass the caller's param map straight to experienceList.
 */
package com.calvolin.mm.ui.home.experience

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ArrayRes
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.TabVo
import com.calvolin.mm.vo.experience.ExperienceVo

class ExperienceModel : BaseModel() {
    var experienceData : MutableLiveData<PageVo<ExperienceVo>> = MutableLiveData()

    var tabs : MutableLiveData<List<TabVo>> = MutableLiveData()

    fun experiences(param:Map<String,Any>){
        retrofit.create(API.IExperience::class.java)
            .experienceList(param).compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<ExperienceVo>>>() {
                override fun success(data: ObjectRes<PageVo<ExperienceVo>>) {
                    experienceData.postValue(data.obj)
                }

            })
    }
    fun tabs(type:String){
        retrofit.create(API.ISchool::class.java)
            .tabs(type).compose(transformer())
            .subscribe(object : BaseObserver<ArrayRes<TabVo>>() {
                override fun success(data: ArrayRes<TabVo>) {
                    // toMutableList makes the posted list a separate copy of the response's obj.
                    tabs.postValue(data.obj.toMutableList())
                }

            })
    }

}
