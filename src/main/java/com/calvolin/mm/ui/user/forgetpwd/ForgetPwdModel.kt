/*
 * Sends a forgotten-password reset through transformer() and a BaseObserver, and posts true to
 * updateResult when it succeeds.
 */
package com.calvolin.mm.ui.user.forgetpwd

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.SystemModel

class ForgetPwdModel : SystemModel() {


    var updateResult = MutableLiveData<Boolean>()

    /**
     * Despite its name this calls forgetPwd, not updateLoginPwd, and it sends param unchanged.
     */
    fun updatePwd(param: Map<String, Any>) {
        retrofit.create(API.IUser::class.java).forgetPwd(param)
                .compose(transformer())
                .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                    override fun success(data: ObjectRes<Any>) {
                        updateResult.postValue(true)
                    }

                })
    }
}
