/*
 * Runs the tribune network calls for creating a vote, casting a vote and loading tags, and reports
 * each outcome through its own LiveData. Each call builds the Retrofit service on demand and
 * applies the shared transformer. Callers observe sendResult, voteResult or tribuneTags. Only the
 * success callback is overridden here, so this class posts nothing when a request fails.
 */
package com.calvolin.mm.ui.tribune.vote

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.TabVo

class CreateVoteModel : BaseModel() {
    var sendResult = MutableLiveData<Boolean>()
    var voteResult = MutableLiveData<Boolean>()
    var tribuneTags = MutableLiveData<PageVo<TabVo>>()

    fun createVote(param: Map<String, Any>) {
        retrofit.create(API.ITribune::class.java)
            .createVote(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    // postValue can be called from any thread, and this only ever posts true,
                    // never false.
                    sendResult.postValue(true)
                }
            })
    }

    fun vote(param: Map<String, Any>) {
        retrofit.create(API.ITribune::class.java)
            .vote(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    voteResult.postValue(true)
                }
            })
    }

    fun tribuneTag() {
        retrofit.create(API.ITribune::class.java)
            .tag()
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<TabVo>>>() {
                override fun success(data: ObjectRes<PageVo<TabVo>>) {
                    // Posts the page payload as is, so it can be null; the presenter's observer
                    // guards against that.
                    tribuneTags.postValue(data.data)
                }
            })
    }
}
