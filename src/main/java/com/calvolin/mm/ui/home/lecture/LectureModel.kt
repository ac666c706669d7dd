/*
 * Fetches tab entries for a type from API.ISchool and a page of lectures from API.ILecture. Each
 * reply is published through its own LiveData, and both calls report only on the BaseObserver
 * success path.
 */
package com.calvolin.mm.ui.home.lecture

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ArrayRes
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.TabVo
import com.calvolin.mm.vo.lecture.LectureVo

class LectureModel : BaseModel() {

    var tabs = MutableLiveData<MutableList<TabVo>>()
    var lectureData = MutableLiveData<PageVo<LectureVo>>()

    fun tabs(type: String) {
        retrofit.create(API.ISchool::class.java)
            .tabs(type)
            .compose(transformer())
            .subscribe(object : BaseObserver<ArrayRes<TabVo>>() {
                override fun success(data: ArrayRes<TabVo>) {
                    // The reply array is copied into a mutable list to fit the LiveData's
                    // MutableList type.
                    tabs.postValue(data.obj.toMutableList())
                }
            })
    }

    /**
     * param goes unchanged to lectureList, so paging and filter keys are whatever the caller puts
     * in the map.
     */
    fun lectures(param: HashMap<String, Any>) {
        retrofit.create(API.ILecture::class.java)
            .lectureList(param)
            .compose(transformer())
            .subscribe(object :BaseObserver<ObjectRes<PageVo<LectureVo>>>(){
                override fun success(data: ObjectRes<PageVo<LectureVo>>) {
                    lectureData.postValue(data.obj)
                }
            })
    }
}
