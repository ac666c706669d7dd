/*
 * Issues the school-feature network calls through retrofit and hands each result to its own
 * MutableLiveData, which the presenter observes. Each call builds its service, applies
 * transformer() and subscribes with a BaseObserver whose success callback posts the value. Only
 * success posts anything here, and postValue lets results be delivered on the main thread.
 */
package com.calvolin.mm.ui.school

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.TabVo

open class SchoolModel : BaseModel() {

    var schoolCate: MutableLiveData<List<TabVo>> = MutableLiveData()
    var schoolList: MutableLiveData<PageVo<AdapterItemVo>> = MutableLiveData()
    var focusResult: MutableLiveData<Boolean> = MutableLiveData()
    var majorList: MutableLiveData<PageVo<String>> = MutableLiveData()

    fun schoolCate(){
        retrofit.create(API.ISchool::class.java)
            .schoolCate()
            .compose(transformer())
            .subscribe(object :
                BaseObserver<ObjectRes<PageVo<TabVo>>>() {
                override fun success(data: ObjectRes<PageVo<TabVo>>)  {
                    // Posts only the items of the page; the value is null when data or items is
                    // absent.
                    schoolCate.postValue(data.data?.items)
                }
            })
    }

    fun schoolList(page:Int, size:Int, param:HashMap<String, Any>){
        retrofit.create(API.ISchool::class.java)
            .schoolList(page, size, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<AdapterItemVo>>>() {
                override fun success(data: ObjectRes<PageVo<AdapterItemVo>>)  {
                    // The whole PageVo is posted, as the presenter needs its page number to pick
                    // the next page.
                    schoolList.postValue(data.data)
                }
            })
    }

    fun focus(param:HashMap<String, Any>){
        retrofit.create(API.IFocus::class.java)
            .add(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>)  {
                    // Always posts true, whatever the body holds; posts made in quick succession
                    // may merge into one delivery.
                    focusResult.postValue(true)
                }
            })
    }

    fun majorList(){
        retrofit.create(API.ISchool::class.java)
            .majorList()
            .compose(transformer())
            .subscribe(object :
                BaseObserver<ObjectRes<PageVo<String>>>() {
                override fun success(data: ObjectRes<PageVo<String>>)  {
                    majorList.postValue(data.data)
                }
            })
    }

}
