/*
 * Requests pages of replies from TribuneModel, and an observer set up in init passes each answer
 * to the view's render.
 */
package com.calvolin.mm.ui.mine.reply

import androidx.lifecycle.Observer
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.tribune.TribuneModel

class ReplyPresenter(mView: ReplyView) : BasePresenter() {

    var mView = mView
    private val mModel: TribuneModel = createModel(TribuneModel::class.java)
    private var pageNum = 1
    private var pageSize = 20
    /**
     * Set by load and read by the observer, so render gets the flag from the latest load call.
     */
    private var refresh = false
    init {
        mModel.replyTribuneList.observe(
            mView.mAtc(),
            Observer { vo ->
                vo?.run {
                    if (items != null) {
                        // The next page requested is page + 1. A full page of 20 items means
                        // hasNext is true, while 12 items means it is false.
                        pageNum = this.page + 1
                        mView.render(refresh, this.items!!.size == pageSize, this.items!!)
                    }
                }
            }
        )
    }

    fun load(refresh: Boolean) {
        this.refresh = refresh
        val mapParams = HashMap<String,Any>()

        if (refresh) {
            pageNum = 1
        }
        mModel.replyTribuneList(pageNum, pageSize, mapParams)
    }

}
