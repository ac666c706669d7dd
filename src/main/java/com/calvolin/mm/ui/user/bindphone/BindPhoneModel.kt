/*
 * Sends the phone-binding request to the IUser fillInfo endpoint and posts the whole String
 * response to bindPhoneResult, so the presenter can branch on its message and read its data;
 * nothing is posted unless success runs.
 */
package com.calvolin.mm.ui.user.bindphone

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.SystemModel

class BindPhoneModel : SystemModel() {

    var bindPhoneResult = MutableLiveData<ObjectRes<String>>()

    fun bindPhone(param: Map<String, Any>) {
        retrofit.create(API.IUser::class.java)
            .fillInfo(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<String>>() {
                override fun success(data: ObjectRes<String>) {
                    bindPhoneResult.postValue(data)
                }
            })
    }

}
