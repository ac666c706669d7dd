/*
 * Loads the school detail data through three models and pushes the results into SchoolDetailView.
 * The init block registers observers on the models' live data, so results arrive as callbacks
 * rather than return values. The three article lists share one observer and one pair of refresh
 * and pageNum fields, so the flag set by the latest request decides how the next result is
 * rendered. Each list request sends sid and cid from the view along with pageNum and pageSize.
 */
package com.calvolin.mm.ui.school.detail

import androidx.lifecycle.Observer
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.BannerType
import com.calvolin.mm.constant.SubjectType
import com.calvolin.mm.ui.home.model.DryModel
import com.calvolin.mm.ui.home.model.ExperienceModel
import com.calvolin.mm.ui.home.model.NewsModel
import com.calvolin.mm.vo.AdapterItemVo

class SchoolDetailPresenter(val mView:SchoolDetailView) : BasePresenter(){
    /**
     * Set by each list request and read when its result arrives.
     */
    private var refresh:Boolean=false
    private var newsModel: NewsModel
    private var dryModel: DryModel
    private var experienceModel: ExperienceModel
    /**
     * Next page to request: reset to 1 on refresh and set to the returned page + 1 after each
     * result.
     */
    private var pageNum:Int=1
    private val pageSize:Int=20
    init {
        newsModel=createModel(NewsModel::class.java)
        dryModel=createModel(DryModel::class.java)
        experienceModel=createModel(ExperienceModel::class.java)
        // Observers are tied to the view's activity lifecycle.
        newsModel.subjectData.observe(mView.mAtc(), Observer {
            mView.renderTabs(it)
        })
        newsModel.bannerList.observe(mView.mAtc(), Observer { mView.renderBanner(it) })
        newsModel.addCalendarResult.observe(mView.mAtc(), Observer {
            mView.calendarResult()
        })
        val observer = Observer<PageVo<AdapterItemVo>?> { vo ->
            if (vo != null && vo.items != null) {
                // For example, page 1 returning 20 items sets pageNum to 2 and reports more data,
                // since 20 equals pageSize; 13 items reports that none are left.
                pageNum = vo.page!! + 1
                mView.renderList(refresh, vo.items!!.size == pageSize, vo.items!!)
            }
        }
        newsModel.newsList.observe(mView.mAtc(), observer)
        dryModel.dryList.observe(mView.mAtc(), observer)
        experienceModel.experienceList.observe(mView.mAtc(), observer)
    }
    fun tabs(){
        newsModel.subject(SubjectType.All.type)
    }
    fun banner(){
        newsModel.banners(BannerType.SchoolDetail.type)
    }
    fun addCalendar(itemId:Int){
        val map = hashMapOf<String,Any>()
        // The item id is sent under "nid".
        map["nid"] = itemId
        newsModel.addCalendar(map)
    }
    fun information(refresh:Boolean){
        this.refresh=refresh
        val map = hashMapOf<String,Any>()
        if(refresh){ pageNum=1 }
        map["sid"] = mView.sid()
        map["cid"] = mView.cid()
        newsModel.newsList(pageNum, pageSize, map)
    }
    fun experience(refresh:Boolean){
        this.refresh=refresh
        val map = hashMapOf<String,Any>()
        if(refresh){ pageNum=1 }
        map["sid"] = mView.sid()
        map["cid"] = mView.cid()
        experienceModel.experiences(pageNum, pageSize, map)
    }
    fun dry(refresh:Boolean){
        this.refresh=refresh
        val map = hashMapOf<String,Any>()
        if(refresh){ pageNum=1 }
        map["sid"] = mView.sid()
        map["cid"] = mView.cid()
        dryModel.dryList(pageNum, pageSize, map)
    }
}
