/*
 * Pages the material list. loadData stores whether this is a refresh and requests pageNum. The
 * observer renders each reply with that stored flag and then sets pageNum to the page after the
 * one returned.
 */
package com.calvolin.mm.ui.home.material

import androidx.lifecycle.Observer
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.home.model.MaterialModel
import com.calvolin.mm.vo.AdapterItemVo

class MaterialPresenter(val mView: MaterialView) : BasePresenter() {
    private val mModel = createModel(MaterialModel::class.java)
    private var pageNum = 1
    private var pageSize = 20
    private var refresh = false
    init {
        mModel.materialList.observe(mView.mAtc(), Observer<PageVo<AdapterItemVo>> {
            it?.let { page->
                page.items?.let { items->
                    pageNum = page.page + 1
                    // A full page means more may follow. With 45 items, pages of 20, 20 and 5 end
                    // on the third, while exactly 40 items need one more request.
                    mView.render(refresh, items.size == pageSize, items)
                }
            }
        })
    }

    fun loadData(refresh: Boolean) {
        this.refresh = refresh
        if (refresh) pageNum = 1
        val map = HashMap<String, Any>()
        mModel.materialList(pageNum, pageSize, map)
    }
}
