/*
 * Extends the school model with three paged feeds for one school's detail page: news, experience
 * posts and dry content. Each method sends the caller's map to its own school API endpoint and
 * posts the page to its own LiveData. The three feeds are independent, so they can be requested in
 * any order or repeatedly.
 */
package com.calvolin.mm.ui.school.detail

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.school.SchoolModel
import com.calvolin.mm.vo.dry.DryVo
import com.calvolin.mm.vo.experience.ExperienceVo
import com.calvolin.mm.vo.home.NewsDataVo

/**
 * Everything SchoolModel exposes is also available here.
 */
class SchoolDetailModel: SchoolModel() {
    var itemData = MutableLiveData<PageVo<NewsDataVo>>()
    val experienceData = MutableLiveData<PageVo<ExperienceVo>>()
    val  dryData= MutableLiveData<PageVo<DryVo>>()


    /**
     * Feeds the news tab; the page is delivered through itemData.
     */
    fun information(param:Map<String,Any>){
        this.retrofit.create(API.ISchool::class.java).schoolDetailInfo(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<NewsDataVo>>>() {
                override fun success(data: ObjectRes<PageVo<NewsDataVo>>) {
                    itemData.postValue(data.obj)
                }
            })
    }
    /**
     * Same pattern as information, but for experience posts delivered through experienceData.
     */
    fun experience(param:Map<String,Any>){
        this.retrofit.create(API.ISchool::class.java).schoolDetailExperience(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<ExperienceVo>>>() {
                override fun success(data: ObjectRes<PageVo<ExperienceVo>>) {
                    experienceData.postValue(data.obj)
                }
            })
    }
    /**
     * Same pattern again, with the page delivered through dryData.
     */
    fun dry(param:Map<String,Any>){
        this.retrofit.create(API.ISchool::class.java).schoolDetailDry(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<DryVo>>>() {
                override fun success(data: ObjectRes<PageVo<DryVo>>) {
                    dryData.postValue(data.obj)
                }
            })
    }
}
