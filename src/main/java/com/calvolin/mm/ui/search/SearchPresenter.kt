/*
 * Drives paged searches: search() stores the refresh flag, resets or keeps the page number, and
 * asks SearchModel for a page. The observer set in init then hands the result to the view. The
 * flag is read only when a result arrives, so it reflects the most recent search() call.
 */
package com.calvolin.mm.ui.search

import androidx.lifecycle.Observer

import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.home.model.SearchModel
import com.calvolin.mm.utils.AppUtils

class SearchPresenter(val mView: SearchView) : BasePresenter() {
    private val mModel = createModel(SearchModel::class.java)
    private var pageNum: Int = 0
    private var pageSize: Int = 0
    private var refresh = false

    init {
        pageNum = 1
        pageSize = 20
        // Observes with the view's mAtc() as lifecycle owner, so results are delivered only while
        // that owner is active.
        mModel.searchResult.observe(mView.mAtc(), Observer {
            if (it != null && it.items != null){
                // The next request uses the page after the one the server returned.
                pageNum = it.page + 1
                // hasNext is true only for a full page: 20 items with pageSize 20 gives true, 13
                // gives false.
                mView.renderNews(refresh, it!!.items!!.size == pageSize, it!!.items!!)
            }
        })
    }

    fun search(refresh: Boolean) {
        this.refresh = refresh
        if (refresh){
            // A new search always restarts from page 1.
            pageNum = 1
        }
        val keyword = mView.keyword()
        // When AppUtils.checkEmpty returns true for the keyword, no request is sent.
        if (AppUtils.checkEmpty(keyword, mView.mAtc().resources.getString(R.string.keywords_empty))){
            // A load-more still ends its spinner, keeping the rows.
            if (!refresh) mView.renderNews(false, true, mutableListOf())
            return
        }
        val map = hashMapOf<String, Any>()
        map["keyword"] = keyword
        map["type"] = mView.type()
        mModel.search(pageNum, pageSize, map)
    }
}
