/*
 * Sends a login-password change to updateLoginPwd through transformer() and a BaseObserver. It
 * posts true to updateResult once the call succeeds, and a failed call leaves updateResult
 * untouched here.
 */
package com.calvolin.mm.ui.user.changepwd

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel

class ChangePwdModel : BaseModel() {
    val updateResult = MutableLiveData<Boolean>()

    fun updatePwd(param: Map<String, Any>) {
        retrofit.create(API.IUser::class.java).updateLoginPwd(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    updateResult.postValue(true)
                }

            })

    }
}
