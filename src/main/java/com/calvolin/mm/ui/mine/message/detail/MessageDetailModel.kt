/*
 * Fetches a single message by the caller's parameters through the user API, not the system API
 * used for the list, and posts the returned MessageVo to messageData.
 */
package com.calvolin.mm.ui.mine.message.detail

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.MessageVo

class MessageDetailModel :BaseModel(){
    var messageData = MutableLiveData<MessageVo>()
    fun messageDetail(param:Map<String,Any>){
        retrofit.create(API.IUser::class.java).messageDetail(param)
            .compose(transformer()).subscribe(object : BaseObserver<ObjectRes<MessageVo>>() {
                override fun success(data: ObjectRes<MessageVo>) {
                    messageData.postValue(data.obj)
                }
            })
    }
}
