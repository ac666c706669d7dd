/*
 * Asks the server for the latest app version via the ISystem checkUpdate call and publishes the
 * result through updateData for observers.
 */
package com.calvolin.mm.base

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.vo.UpdateVo

class UpdateModel : BaseModel() {

    var updateData: MutableLiveData<UpdateVo?> = MutableLiveData()

    fun checkVersion() {
        retrofit.create(API.ISystem::class.java)
            .checkUpdate()
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<UpdateVo>>() {
                override fun success(data: ObjectRes<UpdateVo>) {
                    // Only the success callback writes updateData, and data.data may be null,
                    // which observers receive as a null value.
                    updateData.postValue(data.data)
                }
            })
    }
}
