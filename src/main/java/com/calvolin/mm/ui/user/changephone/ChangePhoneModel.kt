/*
 * Wraps two phone-change calls on API.IUser, updatePhoneStart and updatePhone, each sent through
 * transformer() and a BaseObserver. Each call reports only success, by posting true to its own
 * LiveData, so observers can tell the two steps apart. This class posts nothing when a call fails.
 */
package com.calvolin.mm.ui.user.changephone

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.ui.SystemModel

class ChangePhoneModel : SystemModel() {

    var updatePhoneStart = MutableLiveData<Boolean>()
    var updatePhoneResult = MutableLiveData<Boolean>()

    fun updatePhoneStart(param: Map<String, Any>) {
        retrofit.create(API.IUser::class.java).updatePhoneStart(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    // Inside this method, updatePhoneStart resolves to the property, not the
                    // method, so the flag goes to the LiveData of the same name.
                    updatePhoneStart.postValue(true)
                }
            })
    }

    fun updatePhone(param: Map<String, Any>) {
        retrofit.create(API.IUser::class.java).updatePhone(param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                override fun success(data: ObjectRes<Any>) {
                    updatePhoneResult.postValue(true)
                }
            })
    }
}
