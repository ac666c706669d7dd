/*
 * Loads one page of messages from the system API using the caller's query map, then hands the
 * resulting page to observers of messageData. Nothing is posted when the call fails.
 */
package com.calvolin.mm.ui.mine.message

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.MessageVo

class MessageModel :BaseModel(){
    var messageData = MutableLiveData<PageVo<MessageVo>>()
    fun messageList(param:Map<String,Any>){
        retrofit.create(API.ISystem::class.java).messageList(param)
            .compose(transformer()).subscribe(object : BaseObserver<ObjectRes<PageVo<MessageVo>>>() {
                override fun success(data: ObjectRes<PageVo<MessageVo>>) {
                    // postValue can be called from any thread; if two pages arrive before the main
                    // thread runs, observers see only the later one.
                    messageData.postValue(data.obj)
                }
            })
    }
}
