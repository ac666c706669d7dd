/*
 * Connects the post detail screen to TribuneModel, CommentModel and CreateVoteModel. Each public
 * method packs its arguments into a HashMap and makes one model request. Results come back through
 * LiveData observers registered in init. Those observers use mView.mAtc() as lifecycle owner and
 * call PostDetailView methods or show toasts. Comment paging state lives here: commentsList stores
 * the refresh mode, and the commentList observer reads it when the page arrives.
 */
package com.calvolin.mm.ui.tribune.detail

import androidx.lifecycle.Observer
import com.calvolin.mm.R
import com.calvolin.mm.base.BasePresenter
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.ui.home.model.CommentModel
import com.calvolin.mm.ui.tribune.TribuneModel
import com.calvolin.mm.ui.tribune.vote.CreateVoteModel
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.ShareUtils
import com.calvolin.mm.utils.ToastHelper
import com.calvolin.mm.vo.TribuneVo

class PostDetailPresenter(val mView: PostDetailView) : BasePresenter() {

    private val mModel = createModel(TribuneModel::class.java)
    private val createVoteModel = createModel(CreateVoteModel::class.java)
    private var mCommentModel = createModel(CommentModel::class.java)

    init {
        mModel.tribune.observe(mView.mAtc(), Observer {
            mView.render(it)
        })
        mCommentModel.commentResult.observe(mView.mAtc(), Observer {
            mView.commentSuccess()
        })
        mCommentModel.commentList.observe(mView.mAtc(), Observer {
            // A response without items is ignored. The next page is the returned page plus one,
            // and only a full page counts as having more: 20 items gives hasNext true, 7 gives
            // false.
            if (it?.items != null) {
                pageNum = it.page + 1
                mView.renderComment(refresh, it.items!!.size == pageSize, it.items!!)
            }
        })
        mModel.rewardResult.observe(mView.mAtc(), Observer {
            ToastHelper.toast(mView.mAtc().resources.getString(R.string.reward_success))
        })
        mModel.likeResult.observe(mView.mAtc(), Observer {
            val isLiked = it
            // The boolean is the new liked state and only chooses which toast to show.
            if (isLiked) {
                ToastHelper.toast(mView.mAtc().resources.getString(R.string.like_success))
            } else {
                ToastHelper.toast(mView.mAtc().resources.getString(R.string.like_cancel_success))
            }
        })
        mModel.collectResult.observe(mView.mAtc(), Observer {
            val collect = it
            if (collect) {
                ToastHelper.toast("收藏成功")
            } else
                ToastHelper.toast("已取消收藏")
        })
        createVoteModel.voteResult.observe(mView.mAtc(), Observer {
            mView.voteSuccess()
        })
    }

    fun detail(view: Boolean) {
        // view is sent as 1 for true and 2 for false; the activity passes true on each call.
        mModel.tribunes(mView.tribuneId(), hashMapOf("view" to if (view) 1 else 2))
    }


    /**
     * qid is the chosen option id and tid is the post id.
     */
    fun vote(qid: Int, tid: Int) {
        val map = HashMap<String, Any>().apply {
            put("qid", qid)
            put("tid", tid)
        }
        createVoteModel.vote(map)
    }

    ////////////////////////comment////////////////////////
    fun comment(uid: Int, content: String) {
        val tribuneId = mView.tribuneId()
        // A true result from checkEmpty stops here; AppUtils.canSend then decides whether the text
        // is sent or a forbidden-content toast is shown.
        if (AppUtils.checkEmpty(content, mView.mAtc().resources.getString(R.string.comment_can_not_emtpy))) {
            return
        }
        if (AppUtils.canSend(content)) {
            val map = HashMap<String, Any>().apply {
                // rid is this post's id, and uid is the post author's id supplied by the activity.
                put("rid", tribuneId)
                put("uid", uid)
                put("type", NewsType.Tribune.type)
                put("content", content)
            }
            mCommentModel.comment(map)
        } else {
            ToastHelper.toast(mView.mAtc().resources.getString(R.string.send_content_forbid))
        }
    }


    //分批次加载评论
    private var refresh = false
    /**
     * Page to request next; reset to 1 on refresh and set to the returned page plus one after each
     * response.
     */
    private var pageNum = 1
    /**
     * Also the hasNext threshold: only a page of exactly this size reports more.
     */
    private val pageSize = 20

    fun commentsList(refresh: Boolean) {
        // Stored so the commentList observer knows whether to replace or append rows when this
        // page returns.
        this.refresh = refresh
        val map = HashMap<String, Any>().apply {
            put("tid", mView.tribuneId())
        }
        if (refresh)
            pageNum = 1
        mCommentModel.commentList(pageNum, pageSize, map)
    }

    fun share(data: TribuneVo) {
        try {
            // Vote posts, tribuneType 1, share a different image; the link is built from
            // AppKeys.H5HOST and the post id.
            val img = if (data.tribuneType == 1)
                "https://cdn.example/vote_success.png"
            else
                "https://cdn.example/tribune_holder.png"

            ShareUtils.doShare(
                mView.mAtc(), false, data.title.toString(),
                data.content.toString(),
                img, "${AppKeys.H5HOST}/tribune/page/${data.id}",
                data.id!!, NewsType.Tribune.type, "", 0
            )
        } catch (e: Exception) {
            // Any exception while sharing is printed, and no share takes place.
            e.printStackTrace()
        }
    }

    fun like(id: Int, comment: Boolean, likeBefore: Boolean) {
        val map: HashMap<String, Any> = HashMap<String, Any>().apply {
            put("id", id)
            put("type", if (comment) NewsType.Comment.type else NewsType.Tribune.type)
        }
        // likeBefore true means the item is already liked, so the request removes the like.
        if (likeBefore)
            mModel.rmLike(map)
        else
            mModel.like(map)
    }

    fun collect(collect: Boolean) {
        val map = HashMap<String, Any>().apply {
            // Uses the current post id, so callers only choose between adding and removing.
            put("id", mView.tribuneId())
            put("type", NewsType.Tribune.type)
        }
        if (collect) {
            mModel.collect(map)
        } else {
            mModel.removeCollect(map)
        }
    }

    fun reward(uid: Int, energy: String) {
        // energy is the dialog's text parsed as Int; only amounts above zero are sent, and the
        // rest get a toast.
        if (energy.toInt() > 0) {
            val map = HashMap<String, Any>().apply {
                put("num", energy)
                put("uid", uid)
            }
            mModel.reward(map)
        } else {
            ToastHelper.toast("赠送能量要大于0")
        }
    }
}
