/*
 * Fetches pages of news for the content view and sends follow or unfollow requests for schools.
 * loadData records whether this is a refresh and which page to ask for; the news observer then
 * moves pageNum on and tells the view whether another page may exist.
 */
package com.calvolin.mm.ui.home.news.content

import androidx.lifecycle.Observer
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.home.model.NewsModel
import com.calvolin.mm.ui.school.SchoolModel
import com.calvolin.mm.vo.AdapterItemVo

class NewsContentPresenter(var mView: NewsContentView) : BasePresenter() {

    private val newsModel: NewsModel = createModel(NewsModel::class.java)
    private val schoolModel: SchoolModel = createModel(SchoolModel::class.java)
    private var pageNum: Int = 1
    private var pageSize: Int = 20
    private var refresh: Boolean = false

    init {
        newsModel.newsList.observe(mView.mAtc(), Observer {
            if (it?.items != null) {
                // The next page comes from the page returned; page 2 returned makes the next
                // load-more ask for page 3.
                pageNum = it.page + 1
                // A full page of 20 counts as more data; 19 or fewer ends loading, and a last page
                // of exactly 20 leads to one more request that returns fewer.
                mView.renderNews(refresh, it.items!!.size == pageSize, it.items!!.toMutableList())
            }
        })
        schoolModel.focusResult.observe(mView.mAtc(), Observer {
            mView.focusSuccess()
        })
    }

    fun loadData(refresh: Boolean, cid: Int, ntid: Int, focus: Int) {
        this.refresh = refresh
        if (refresh) {
            pageNum = 1
        }
        newsModel.newsList(pageNum, pageSize, hashMapOf<String, Any>().also {
            it["cid"] = cid
            it["ntid"] = ntid
            it["focus"] = focus
            it["isNew"] = mView.isNews()
            it["year"] = mView.year()
        })
    }

    fun focus(sid: Int, cancel: Boolean) {
        schoolModel.focus(hashMapOf<String, Any>().also {
            it["id"] = sid
            // cancel is the item's current followed state: true sends type 1, false sends 0.
            it["type"] = if (cancel) 1 else 0
        })
    }

}
