/*
 * Wraps the post-detail endpoints of the ITribune Retrofit API. Most calls follow one path: create
 * the service, apply the shared transformer, subscribe with a BaseObserver, and in success post
 * either the returned obj or true to a private MutableLiveData. That LiveData is exposed through a
 * getter, so the screen observes results instead of receiving return values. The like, follow-like
 * and collect calls publish nothing, and secondComments alone runs synchronously and returns its
 * list directly. Each request is independent, so no call order is required.
 */
package com.calvolin.mm.ui.tribune.detail

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.TribuneDetailVo
import com.calvolin.mm.vo.tribune.CommentVo

class PostDetailModel: BaseModel(){
    private val detailData = MutableLiveData<TribuneDetailVo>()

    /**
     * The getter hands out the mutable instance itself, so observers could post to it too. The
     * request callbacks write through these getters.
     */
    fun getDetailData(): MutableLiveData<TribuneDetailVo> {
        return detailData
    }

    /**
     * Replaces the value in detailData with the response obj. The param map is passed unchanged to
     * the request.
     */
    fun detail(param: Map<String, Any>){
        retrofit.create(API.ITribune::class.java).postDetail(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<TribuneDetailVo>>() {
                override fun success(data: ObjectRes<TribuneDetailVo>) {
                    getDetailData().postValue(data.obj)
                }

            })
    }


    private val addVisitResult = MutableLiveData<Boolean>()

    fun getAddVisitResult(): MutableLiveData<Boolean> {
        return addVisitResult
    }

    fun addVisit(id: String){
        retrofit.create(API.ITribune::class.java).addVisit(id)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any?>>() {
                override fun success(data: ObjectRes<Any?>) {
                    // The response body is ignored, and true is the only value this LiveData ever
                    // receives.
                    getAddVisitResult().postValue(true)
                }

            })
    }

    private val sendCommentResult = MutableLiveData<Boolean>()

    fun getSendCommentResult(): MutableLiveData<Boolean> {
        return sendCommentResult
    }

    fun sendComment(param: Map<String, Any>){
        retrofit.create(API.ITribune::class.java).sendComment(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any?>>() {
                override fun success(data: ObjectRes<Any?>) {
                    getSendCommentResult().postValue(true)
                }

            })
    }

    private val replyCommentResult = MutableLiveData<Boolean>()

    fun getReplyCommentResult(): MutableLiveData<Boolean> {
        return replyCommentResult
    }

    fun replyComment(param: Map<String, Any>){
        retrofit.create(API.ITribune::class.java).replyComment(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any?>>() {
                override fun success(data: ObjectRes<Any?>) {
                    getReplyCommentResult().postValue(true)
                }

            })
    }

    private val commentData = MutableLiveData<PageVo<CommentVo>>()

    fun getCommentData(): MutableLiveData<PageVo<CommentVo>> {
        return commentData
    }
    /**
     * Each page replaces the previous LiveData value, so merging pages into one list is left to
     * the observer.
     */
    fun comments(param: Map<String, Any>){
        retrofit.create(API.ITribune::class.java).comment(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<CommentVo>>>() {
                override fun success(data: ObjectRes<PageVo<CommentVo>>) {
                    getCommentData().postValue(data.obj)
                }

            })
    }

    /**
     * Blocks on Call.execute, so it must run off the main thread, where Android rejects network
     * I/O. A null body or a false success flag yields an empty list, while an IOException from
     * execute propagates to the caller.
     */
    fun secondComments(commentId: String): List<CommentVo>{
        // From here on, this local named retrofit shadows the inherited field and holds the
        // ITribune service.
        val retrofit = retrofit.create(API.ITribune::class.java)
        val commentCall  = retrofit.secondComment(commentId)
        val arrayRes = commentCall.execute().body()
        return if (arrayRes!=null && arrayRes.success) {
            arrayRes.obj
        }
        else emptyList()
    }

    private val rewardResult = MutableLiveData<Boolean>()

    fun getRewardResult(): MutableLiveData<Boolean> {
        return rewardResult
    }

    fun reward(param: Map<String, Any>){
        retrofit.create(API.ITribune::class.java).reward(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any?>>() {
                override fun success(data: ObjectRes<Any?>) {
                    getRewardResult().postValue(true)
                }

            })
    }

    /**
     * reward and rewardFollow both post true to the same rewardResult, so an observer cannot tell
     * which of the two completed.
     */
    fun rewardFollow(param: Map<String, Any>){
        retrofit.create(API.ITribune::class.java).rewardFollow(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any?>>() {
                override fun success(data: ObjectRes<Any?>) {
                    getRewardResult().postValue(true)
                }

            })
    }

    /**
     * This toggle and the follow-like and collect toggles below are fire-and-forget. Their success
     * is empty, so the screen gets no completion signal and has to update its own state.
     */
    fun like(postId: String){
        retrofit.create(API.ITribune::class.java).like(postId)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any?>>() {
                override fun success(data: ObjectRes<Any?>) {
                }

            })
    }

    fun cancelLike(postId: String){
        retrofit.create(API.ITribune::class.java).cancelLike(postId)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any?>>() {
                override fun success(data: ObjectRes<Any?>) {
                }

            })
    }

    fun likeFollow(id:String){
        retrofit.create(API.ITribune::class.java)
            .likeFollow(id)
            .compose(transformer())
            .subscribe(object: BaseObserver<ObjectRes<Any?>>(){
                override fun success(data: ObjectRes<Any?>) {
                }
            })
    }

    fun cancelLikeFollow(id:String){
        retrofit.create(API.ITribune::class.java)
            .cancelFollowLike(id)
            .compose(transformer())
            .subscribe(object: BaseObserver<ObjectRes<Any?>>(){
                override fun success(data: ObjectRes<Any?>) {
                }
            })
    }

    fun collect(id:String){
        retrofit.create(API.ITribune::class.java).collect(id)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any?>>() {
                override fun success(data: ObjectRes<Any?>) {
                }

            })
    }

    fun cancelCollect(id:String){
        retrofit.create(API.ITribune::class.java).cancelCollect(id)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any?>>() {
                override fun success(data: ObjectRes<Any?>) {
                }

            })
    }
}
