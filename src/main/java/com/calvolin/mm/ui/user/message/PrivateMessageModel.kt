/*
 * Runs the two chat network calls through Retrofit and publishes their outcomes as LiveData for
 * the presenter to observe. send posts true when the call succeeds and false on failure, so each
 * attempt yields a result the presenter can forward. messageList posts the page payload only from
 * its success callback. postValue lets results come from any thread, and active observers receive
 * the latest value, so two results posted close together may reach observers as one.
 */
package com.calvolin.mm.ui.user.message

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.ApiErrorModel
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.PrivateMessageVo

/**
 * 私信
 */
class PrivateMessageModel : BaseModel() {
    val sendResult = MutableLiveData<Boolean>()
    val messageListData = MutableLiveData<PageVo<PrivateMessageVo>>()

    //发送消息
    fun send(param: Map<String, Any>) {
        retrofit.create(API.IPrivateMessage::class.java)
                .send(param)
                .compose(transformer())
                .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                    override fun success(data: ObjectRes<Any>) {
                        sendResult.postValue(true)
                    }

                    override fun failure(statusCode: Int, apiErrorModel: ApiErrorModel) {
                        sendResult.postValue(false)
                    }
                })
    }

    //获取聊天信息列表
    fun messageList(page: Int, size: Int, target: Int) {
        retrofit.create(API.IPrivateMessage::class.java)
                .list(page, size, target)
                .compose(transformer())
                .subscribe(object : BaseObserver<ObjectRes<PageVo<PrivateMessageVo>>>() {
                    override fun success(data: ObjectRes<PageVo<PrivateMessageVo>>) {
                        messageListData.postValue(data.data)
                    }
                })
    }

}
