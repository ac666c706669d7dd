/*
 * Pages through the user's posts by way of TribuneModel LiveData and passes delete outcomes back
 * to the view. load records the load kind and the page, and the observer hands each reply to
 * render.
 */
package com.calvolin.mm.ui.mine.post

import androidx.lifecycle.Observer

import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.ui.tribune.TribuneModel

class PostPresenter(var mView: PostView) : BasePresenter() {
    private val mModel = createModel(TribuneModel::class.java)
    private val pageSize = 20
    private var pageNum = 1
    /**
     * The observer only receives the page, so the pending load kind is kept here.
     */
    private var refresh = false
    init {
        mModel.mineTribuneList.observe(mView.mAtc(), Observer {
            if (it?.items != null) {
                // The next page comes from the reply, so page 1 sets pageNum to 2.
                pageNum = it.page+1
                // hasNext is true only when a full page of 20 items came back.
                mView.render(refresh,(it.items!!.size == pageSize),it.items!!)
            }
        })

        mModel.delTribuneResult.observe(mView.mAtc(), Observer {
            mView.delResult(it)
        })
    }

    fun load(refresh:Boolean) {
        this.refresh = refresh
        val map = hashMapOf<String,Any>()
        if(refresh) {
            pageNum = 1
        }
        mModel.mineTribuneList(pageNum,pageSize,map)
    }

    fun del(ids:Int) {
        mModel.delTribune(ids)
    }
}
