/*
 * Connects DryView to DryModel. Request methods start model calls, and LiveData observers
 * registered in init, tied to the view's lifecycle owner, forward each result to the matching
 * render method. The paging state is kept here between a list request and its response.
 */
package com.calvolin.mm.ui.home.dry

import androidx.lifecycle.Observer

import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.BannerType
import com.calvolin.mm.constant.SubjectType
import com.calvolin.mm.ui.home.model.DryModel

class DryPresenter(val mView: DryView) : BasePresenter() {
    private val dryModel: DryModel = createModel(DryModel::class.java)
    private var pageNum: Int = 1
    private var pageSize: Int = 20
    /**
     * Holds the mode of the latest dryList call for the list observer to read back; with
     * overlapping requests, the last call's mode wins.
     */
    private var refresh = false

    init {
        dryModel.subjectData.observe(mView.mAtc(), Observer {
            mView.renderTabs(it)
        })

        dryModel.bannerList.observe(mView.mAtc(), Observer {
            mView.renderBanner(it)
        })

        dryModel.types.observe(mView.mAtc(), Observer {
            mView.renderSecondTab(it)
        })

        dryModel.dryList.observe(mView.mAtc(), Observer {
            if (it != null && it.items != null) {
                // The next request asks for the returned page plus one. A full page means more may
                // exist, e.g. 20 items gives hasNext true and 7 gives false.
                pageNum = it.page + 1
                mView.render(refresh, it.items!!.size == pageSize, it.items!!)
            }
        })
    }

    // 分类Tab
    fun tabs() {
        dryModel.subject(SubjectType.All.type)
    }

    // 二级分类
    fun secondTab() {
        dryModel.secondTabs()
    }

    // 轮播
    fun banners() {
        dryModel.banners(BannerType.Dry.type)
    }

    fun dryList(refresh: Boolean, cid: Int, typeId: Int) {
        this.refresh = refresh
        val map: MutableMap<String, Any> = HashMap()
        map["cid"] = cid
        map["typeid"] = typeId
        // 下拉刷新
        if (refresh) {
            pageNum = 1
        }
        dryModel.dryList(pageNum, pageSize, map)
    }
}
