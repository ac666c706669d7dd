/*
 * Feeds the experience screens with a category tab list taken from the school API, a single
 * ExperienceVo by id, and a page of list items from API.IExperience. Each request creates its
 * service and, on success, posts to the matching LiveData, which observers read.
 */
package com.calvolin.mm.ui.home.model

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.ExperienceVo
import com.calvolin.mm.vo.TabVo

class ExperienceModel : BaseModel() {

    var schoolTypes = MutableLiveData<List<TabVo>>()

    var experience = MutableLiveData<ExperienceVo>()

    var experienceList = MutableLiveData<PageVo<AdapterItemVo>>()

    /**
     * The tabs come from API.ISchool's schoolCate, not from the experience service, and only their
     * items are posted.
     */
    fun schoolType() {
        retrofit.create(API.ISchool::class.java).schoolCate()
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<TabVo>>>() {
                override fun success(data: ObjectRes<PageVo<TabVo>>) {
                    schoolTypes.postValue(data.data?.items)
                }
            })
    }

    /**
     * This is an overload of the paged form below: one Int argument selects this detail fetch, and
     * three arguments select the list.
     */
    fun experiences(eid: Int) {
        retrofit.create(API.IExperience::class.java).detail(eid)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<ExperienceVo>>() {
                override fun success(data: ObjectRes<ExperienceVo>) {
                    experience.postValue(data.data)
                }
            })
    }

    fun experiences(page: Int, size: Int, param: Map<String, Any>) {
        retrofit.create(API.IExperience::class.java).experienceList(page, size, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<AdapterItemVo>>>() {
                override fun success(data: ObjectRes<PageVo<AdapterItemVo>>) {
                    experienceList.postValue(data.data)
                }
            })
    }
}
