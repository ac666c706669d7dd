/*
 * Drives the experience list screen by asking two models for banners, first and second level tabs
 * and pages of experiences, then forwarding each LiveData update to the view. The fetch methods
 * only start model requests, and results arrive through the observers registered in init.
 * experience() and the list observer share pageNum and refresh, so the page that arrives is
 * rendered with the flag from the latest request.
 */
package com.calvolin.mm.ui.home.experience

import androidx.lifecycle.Observer

import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.BannerType
import com.calvolin.mm.constant.SubjectType
import com.calvolin.mm.ui.home.model.ExperienceModel
import com.calvolin.mm.ui.school.SchoolModel

class ExperiencePresenter(val mView: ExperienceView) : BasePresenter() {
    private val schoolModel = createModel(SchoolModel::class.java)
    private val experienceModel = createModel(ExperienceModel::class.java)
    /**
     * Next page to request; set to the returned page plus one, and reset to 1 on refresh.
     */
    private var pageNum = 1
    private var pageSize = 20
    private var refresh = false

    init {
        schoolModel.bannerList.observe(mView.mAtc(), Observer { list -> mView.renderBanner(list) })
        experienceModel.subjectData.observe(mView.mAtc(), Observer { list -> mView.renderTabs(list) })
        experienceModel.schoolTypes.observe(mView.mAtc(), Observer { list -> mView.renderSecondTabs(list) })
        // A null result or null items is ignored and pageNum stays unchanged; a full page, for
        // example 20 items with pageSize 20, sets hasNext, while 13 items marks the last page.
        experienceModel.experienceList.observe(mView.mAtc(), Observer { vo ->
            run {
                if (vo != null && vo.items != null) {
                    pageNum = vo.page + 1
                    mView.render(refresh, vo.items!!.size == pageSize, vo.items!!)
                }
            }
        })
    }

    fun tabs() {
        experienceModel.subject(SubjectType.All.type)
    }

    fun banners() {
        schoolModel.banners(BannerType.Experience.type)
    }

    fun secondTabs() {
        experienceModel.schoolType()
    }

    fun experience(refresh: Boolean, cid: Int, scid: Int) {
        this.refresh = refresh
        var map=HashMap<String,Any>().apply {
            put("cid",cid)
            put("scid",scid)
        }
        // Reset before the request so a refresh always loads page 1.
        if (refresh) {
            pageNum = 1
        }
        experienceModel.experiences(pageNum, pageSize,map)
    }

}
