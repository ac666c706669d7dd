/*
 * Connects SchoolView to SchoolModel: init subscribes view callbacks to the model's LiveData, and
 * the public methods only start requests. Paging state lives here, with pageNum advanced from each
 * response and refresh recorded at request time for the response to read.
 */
package com.calvolin.mm.ui.school

import androidx.lifecycle.Observer

import com.calvolin.mm.api.PageVo
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.BannerType
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.TabVo

class SchoolPresenter(var mView: SchoolView) : BasePresenter() {

    private val mModel:SchoolModel = createModel(SchoolModel::class.java)
    private var pageNum = 1
    private var pageSize = 20
    /**
     * Holds the flag of the most recent loadData call, read when the list response arrives.
     */
    private var refresh = false

    init{
        // Observers stop when mView.mAtc() is destroyed.
        mModel.schoolCate.observe(mView.mAtc(), object:Observer<List<TabVo>>{
            override fun onChanged(list: List<TabVo>?) {
                mView.renderTabs(list!!.toMutableList())
            }
        })
        mModel.bannerList.observe(mView.mAtc(), Observer<List<BannerVo>> {
            mView.renderBanner(it)
        })
        mModel.schoolList.observe(mView.mAtc(), object : Observer<PageVo<AdapterItemVo>> {
            override fun onChanged(vo: PageVo<AdapterItemVo>?) {
                if (vo?.items != null) {
                    // The next page comes from the server's page: page 3 sets 4. A full page of 20
                    // counts as having more; 13 items end it.
                    pageNum = vo!!.page + 1
                    mView.render(refresh, vo!!.items!!.size == pageSize, vo!!.items!!)
                }
            }
        })
        mModel.focusResult.observe(mView.mAtc(), object : Observer<Boolean> {
            override fun onChanged(result: Boolean?) {
                mView.focusSuccess()
            }
        })
    }

    fun loadBanner(){
        mModel.banners(BannerType.School.type)
    }

    fun schoolCate(){
        mModel.schoolCate()
    }

    fun loadData(refresh:Boolean, scid: Int){
        this.refresh = refresh
        // Load-more keeps pageNum from the last response.
        if(refresh) pageNum = 1
        val param = HashMap<String, Any>()
        param["cid"] = scid
        mModel.schoolList(pageNum, pageSize, param)
    }

    fun focus(sid: Int, cancel:Boolean){
        val param = HashMap<String, Any>()
        param["id"] = sid
        param["type"] = if(cancel) 1 else 0
        mModel.focus(param)
    }
}
