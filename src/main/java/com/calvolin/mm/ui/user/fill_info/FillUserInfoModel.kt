/*
 * Sends the filled-in user details to the fillInfo endpoint of API.IUser through transformer() and
 * a BaseObserver.
 */
package com.calvolin.mm.ui.user.fill_info

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel

class FillUserInfoModel : BaseModel() {
    val fillResult = MutableLiveData<Boolean>()

    /**
     * param is passed on as given, so the caller must build every field the endpoint expects.
     */
    fun fillUserInfo(param: Map<String, Any>) {
        retrofit.create(API.IUser::class.java).fillInfo(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                }
            })
    }
}
