/*
 * Fetches one content page by id through the system API and publishes the response's data into
 * schemeData, which the presenter observes.
 */
package com.calvolin.mm.ui.user.scheme

import androidx.lifecycle.MutableLiveData

import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.SchemeVo

class TextWebModel : BaseModel() {

    var schemeData: MutableLiveData<SchemeVo> = MutableLiveData()

    fun scheme(pageId: Int) {
        retrofit.create(API.ISystem::class.java).scheme(pageId)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<SchemeVo>>() {
                override fun success(data: ObjectRes<SchemeVo>) {
                    // postValue hands the value to observers on the main thread, whatever thread
                    // this callback runs on.
                    schemeData.postValue(data.data)
                }
            })
    }

}
