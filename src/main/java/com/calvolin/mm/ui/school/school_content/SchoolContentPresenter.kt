/*
 * Turns refresh and load-more requests into paged school queries of 20 rows and forwards each
 * returned page to the view.
 */
package com.calvolin.mm.ui.school.school_content

import androidx.lifecycle.Observer
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.vo.SchoolVo

class SchoolContentPresenter(var mView:SchoolContentView) :BasePresenter() {

    private val schoolModel:SchoolContentModel = createModel(SchoolContentModel::class.java)

    /**
     * Remembered from the last loadData call and read when its page arrives.
     */
    private var refresh  = false

    private  var pageNum = 1

    init {
        schoolModel.schools.observe(mView.mAtc(),object : Observer<PageVo<SchoolVo>>{
            override fun onChanged(vo: PageVo<SchoolVo>?) {
                 vo?.items?.let{
                     // For example, page 3 with 20 items gives haveNext true and pageNum 4, while
                     // 12 items gives haveNext false.
                     pageNum = vo.page+1
                     mView.renderList(refresh,it.size == 20,it)
                 }
            }
        })
    }


    fun focus(id:String){
        val map = HashMap<String, Any>()
        map["id"] = id
        map["type"] = 0
        schoolModel.focus(map)
    }

    fun cancelFocus(id:String){
        schoolModel.cancelFocus(id)
    }

    fun loadData(refresh:Boolean) {
        this.refresh = refresh
        val map = HashMap<String, Any?>()
        map["cid"] = mView.contentId()
        schoolModel.schools(if(refresh)1 else pageNum, 20, map)
    }

}
