/*
 * Pages the favorites list: collects picks the page number and queries FavoriteModel, and the
 * observer passes each page to the view with the latest call's mode.
 */
package com.calvolin.mm.ui.mine.favorite

import androidx.lifecycle.Observer
import com.calvolin.mm.base.BasePresenter

class FavoritePresenter(mView: FavoriteView) : BasePresenter() {
    private val favoriteModel: FavoriteModel = createModel(FavoriteModel::class.java)
    var mView: FavoriteView = mView
    private var pageNum = 1
    private var pageSize = 20
    private var refresh: Boolean = false

    init {
        favoriteModel.collectList.observe(mView.mAtc(), Observer { vo ->
            if (vo?.items != null) {
                // A returned page 1 makes the next load-more request page 2.
                pageNum = vo.page + 1
                this.mView.render(refresh, vo.items!!.size == pageSize, vo.items!!)
            }
        })
    }

    fun collects(refresh: Boolean) {
        this.refresh = refresh
        if (refresh)
            pageNum = 1
        val map = HashMap<String, Any>()
        favoriteModel.collects(pageNum, pageSize, map)
    }
}
