/*
 * Loads service tabs, banners and a paged list of services through ServiceModel and passes each
 * result to ServiceView. The observers are registered once in the constructor and push LiveData
 * updates to the view, while tabs(), banners() and services() only start loads. services() and the
 * list observer share paging state: services() sends pageNum and records refresh, and the observer
 * advances pageNum and tells the view whether a full page came back.
 */
package com.calvolin.mm.ui.service

import androidx.lifecycle.Observer

import com.calvolin.mm.api.PageVo
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.BannerType
import com.calvolin.mm.constant.SubjectType
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.TabVo

class ServicePresenter(var mView: ServiceView) : BasePresenter() {
    private val mModel = createModel(ServiceModel::class.java)

    /**
     * Next page to request: reset to 1 on refresh, otherwise set to the returned page plus one.
     */
    private var pageNum = 1
    private var pageSize = 20
    private var refresh = false

    init {
        mModel.subjectData.observe(mView.mAtc(), object : Observer<MutableList<TabVo>> {
            override fun onChanged(tabs: MutableList<TabVo>?) {
                mView.renderTabs(tabs!!)
            }
        })
        mModel.bannerList.observe(mView.mAtc(), object : Observer<MutableList<BannerVo>> {
            override fun onChanged(banners: MutableList<BannerVo>?) {
                mView.renderBanners(banners!!)
            }
        })

        mModel.servicesList.observe(mView.mAtc(), object : Observer<PageVo<AdapterItemVo>> {
            override fun onChanged(vo: PageVo<AdapterItemVo>?) {
                // A null page or null items is ignored, so pageNum stays as it was.
                vo?.items?.let {
                    pageNum = vo.page + 1
                    // A full page means more may follow: with pageSize 20, 20 items gives hasNext
                    // true and 13 gives false.
                    mView.renderList(refresh, it.size == pageSize, it)
                }
            }
        })
    }

    fun tabs() {
        mModel.subject(SubjectType.All.type)
    }

    fun banners() {
        mModel.banners(BannerType.Service.type)
    }

    fun services(refresh: Boolean, cid: Int) {
        // Stored because the observer runs later and must tell the view whether to replace or
        // append.
        this.refresh = refresh
        if (refresh) pageNum = 1
        val map: MutableMap<String, Any> = HashMap()
        map["cid"] = cid
        mModel.services(pageNum, pageSize, map)
    }
}
