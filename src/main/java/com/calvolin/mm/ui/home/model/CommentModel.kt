/*
 * Supplies comment data through two paged queries, the comment list and the follow list, each from
 * its own API.IComment endpoint, and a post that submits a new comment. Each result lands in its
 * own LiveData only on success, so screens observe commentList, followList or commentResult
 * instead of waiting on a return value.
 */
package com.calvolin.mm.ui.home.model

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.CommentVo

class CommentModel : BaseModel() {

    var commentList: MutableLiveData<PageVo<CommentVo>> = MutableLiveData()

    var followList: MutableLiveData<PageVo<CommentVo>> = MutableLiveData()

    var commentResult: MutableLiveData<Boolean> = MutableLiveData()

    fun commentList(page: Int, size: Int, param: Map<String, Any>) {
        retrofit.create(API.IComment::class.java).list(page, size, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<CommentVo>>>() {
                override fun success(data: ObjectRes<PageVo<CommentVo>>) {
                    commentList.postValue(data.data)
                }
            })
    }

    fun followList(page: Int, size: Int, param: Map<String, Any>) {
        retrofit.create(API.IComment::class.java).followList(page, size, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<CommentVo>>>() {
                override fun success(data: ObjectRes<PageVo<CommentVo>>) {
                    followList.postValue(data.data)
                }
            })
    }

    fun comment(param: Map<String, Any>) {
        retrofit.create(API.IComment::class.java).comment(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    // The response body is ignored and true is the only value posted; nothing here
                    // updates commentList, so the new comment appears there only after commentList
                    // is called again.
                    commentResult.postValue(true)
                }
            })
    }
}
