/*
 * Loads tab lists and paged DryVo lists for the dry screen and publishes them through two LiveData
 * fields named like the methods that fill them. Tabs come from the school service and lists from
 * the dry service, and each result's obj is posted on success.
 */
package com.calvolin.mm.ui.home.dry

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ArrayRes
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.school.SchoolModel
import com.calvolin.mm.vo.TabVo
import com.calvolin.mm.vo.dry.DryVo

class DryModel : SchoolModel(){
    var secondTabs :MutableLiveData<List<TabVo>> = MutableLiveData()

    var dryList :MutableLiveData<PageVo<DryVo>> = MutableLiveData()

    fun secondTabs(type:String) {
        retrofit.create(API.ISchool::class.java)
            .tabs(type).compose(transformer())
            .subscribe(object:BaseObserver<ArrayRes<TabVo>>(){
                override fun success(data: ArrayRes<TabVo>) {
                    secondTabs.postValue(data.obj)
                }

            })
    }

    /**
     * param goes unchanged to dryList, so paging keys come from the caller, and each posted page
     * replaces the previous value.
     */
    fun dryList(param:Map<String,Any>){
        retrofit.create(API.IDry::class.java)
            .dryList(param).compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<DryVo>>>() {
                override fun success(data: ObjectRes<PageVo<DryVo>>) {
                    dryList.postValue(data.obj)
                }

            })
    }
}
