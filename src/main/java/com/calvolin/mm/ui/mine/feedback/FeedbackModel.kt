/*
 * Sends feedback to the system API and reports success through feedResult for FeedbackPresenter to
 * observe.
 */
package com.calvolin.mm.ui.mine.feedback

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel

class FeedbackModel : BaseModel() {
    var feedResult = MutableLiveData<Boolean>()
    fun feedback(param: Map<String, Any>) {
        retrofit.create(API.ISystem::class.java).feedback(param).compose(transformer())
                .subscribe(object : BaseObserver<ObjectRes<Any>>() {
                    override fun success(data: ObjectRes<Any>) {
                        // Only true is ever posted here, so this model never makes render run with
                        // false.
                        feedResult.postValue(true)
                    }
                })
    }

}
