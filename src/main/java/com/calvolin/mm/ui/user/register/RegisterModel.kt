/*
 * Sends a registration request to the register endpoint through transformer() and a BaseObserver,
 * and reports the outcome through userInfo.
 */
package com.calvolin.mm.ui.user.register

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.database.entity.UserInfoEntity
import com.calvolin.mm.ui.SystemModel

class RegisterModel : SystemModel() {

    var userInfo = MutableLiveData<Boolean>()

    fun register(param: Map<String, Any>) {
        retrofit.create(API.IUser::class.java).register(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<UserInfoEntity>>() {
                override fun success(data: ObjectRes<UserInfoEntity>) {
                    // userInfo carries the response's success flag rather than the returned
                    // UserInfoEntity, so observers get a Boolean only.
                    userInfo.postValue(data.success)
                }
            })
    }


}
