/*
 * Connects TribuneView to the tribune, vote, post and message models. The init block registers
 * observers on their LiveData, and the public methods only trigger requests whose answers reach
 * the view through those observers. Observers are bound to mView.mAtc(), so the view must provide
 * a lifecycle owner when the presenter is built. tribuneList and its observer share refresh and
 * pageNum, which together make the list pages advance.
 */
package com.calvolin.mm.ui.tribune

import androidx.lifecycle.Observer

import com.calvolin.mm.api.PageVo
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.SubjectType
import com.calvolin.mm.ui.home.model.MessageModel
import com.calvolin.mm.ui.tribune.create.CreatePostModel
import com.calvolin.mm.ui.tribune.vote.CreateVoteModel
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.TabVo
import com.calvolin.mm.vo.TribuneVo

class TribunePresenter(var mView: TribuneView) : BasePresenter() {
    /**
     * Holds the flag of the latest tribuneList call, so the observer knows whether the arriving
     * page replaces or extends the list.
     */
    private var refresh: Boolean = false
    private val tribuneModel = createModel(TribuneModel::class.java)
    private val createVoteModel = createModel(CreateVoteModel::class.java)
    private val createPostModel = createModel(CreatePostModel::class.java)
    private val mModel = createModel(MessageModel::class.java)
    private var pageNum: Int = 1
    private var pageSize: Int = 10

    init {
        // Observers stop with the lifecycle of mAtc().
        tribuneModel.subjectData.observe(mView.mAtc(), Observer<List<TabVo>> {
            mView.renderTabs(it)
        })
        tribuneModel.tribuneList.observe(mView.mAtc(), Observer<PageVo<AdapterItemVo>> {
            it?.let {
                if (it.items != null) {
                    // The next request asks for the page after the one the server returned; for
                    // example, page 3 coming back means page 4 is requested next.
                    pageNum = it.page + 1
                    // hasNext is true only for a full page: 10 items gives true, while 7 items
                    // gives false.
                    mView.renderTribune(refresh, it.items!!.size == pageSize, it.items!!)
                }
            }
        })
        createPostModel.tribuneTags.observe(mView.mAtc(), Observer<PageVo<TabVo>> {
            it?.let {
                if (it.items != null) {
                    mView.renderTag(it.items!!)
                }
            }
        })
        mModel.haveReply.observe(mView.mAtc(), Observer<Boolean> {
            mView.hasNewReply(it)
        })
        createVoteModel.voteResult.observe(mView.mAtc(), Observer<Boolean> {
            mView.voteSuccess()
        })
        tribuneModel.tribune.observe(mView.mAtc(), Observer<TribuneVo> {
            mView.renderTribune(it)
        })
    }

    fun detail(tid: Int, view: Boolean) {
        var query = HashMap<String, Any>()
        // The view flag is sent as 1 for true and 2 for false.
        query["view"] = if (view) 1 else 2
        tribuneModel.tribunes(tid, query)
    }
    fun tabs() {
        tribuneModel.subject(SubjectType.All.type)
    }

    fun tags() {
        createPostModel.tribuneTag()
    }

    fun vote(qid: Int, tid: Int) {
        var map = HashMap<String, Any>()
        map["qid"] = qid
        map["tid"] = tid
        createVoteModel.vote(map)
    }

    fun tribuneList(refresh: Boolean, cid: Int, mid: Int, relation: Int) {
        this.refresh = refresh
        // Without refresh, pageNum keeps the value set by the last response.
        if (refresh) pageNum = 1
        val params = HashMap<String, Any>()
        params["cid"] = cid
        params["mid"] = mid
        params["relation"] = relation
        tribuneModel.tribuneList(pageNum, pageSize, params)
    }

    fun hasNewReply() {
        mModel.haveNewReply()
    }

}
