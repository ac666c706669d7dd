/*
 * Requests the user's invite code from the system API and publishes it through the inviteCode
 * LiveData once the call succeeds.
 */
package com.calvolin.mm.ui.mine.invite

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel

class InviteModel : BaseModel() {
    val inviteCode = MutableLiveData<String>()
    fun inviteCode(){
        retrofit.create(API.ISystem::class.java).inviteCode()
            .compose(transformer()).subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    // The code is read from the response's mes field, not obj, so the payload of
                    // this response is ignored.
                    inviteCode.postValue(data.mes)
                }
            })
    }
}
