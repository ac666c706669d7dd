/*
 * Runs two tribune API calls for the create-post screen and publishes their results through
 * LiveData, alongside the upload and subject streams inherited from UploadImageModel. Only success
 * callbacks publish anything; failures are left to BaseObserver. postValue lets the callbacks
 * publish from any thread.
 */
package com.calvolin.mm.ui.tribune.create

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.UploadImageModel
import com.calvolin.mm.vo.TabVo

class CreatePostModel : UploadImageModel() {

    var sendResult = MutableLiveData<Boolean>()

    var tribuneTags = MutableLiveData<PageVo<TabVo>>()

    //发送帖子
    fun sendPost(param: Map<String, Any>) {
        retrofit.create(API.ITribune::class.java).create(param).compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    // Publishes true regardless of the response body, so observers learn only that
                    // a send succeeded.
                    sendResult.postValue(true)
                }

            })
    }

    fun tribuneTag() {
        retrofit.create(API.ITribune::class.java).tag().compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<TabVo>>>() {
                override fun success(data: ObjectRes<PageVo<TabVo>>) {
                    // data.data may be null; the presenter checks for a page and its items before
                    // rendering.
                    tribuneTags.postValue(data.data)
                }

            })
    }
}
