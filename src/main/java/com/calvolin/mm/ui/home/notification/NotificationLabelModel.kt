/*
 * Fetches one page of notification labels from the INEWS service and publishes the page payload
 * through mNotifyLabelData, which NotificationLabelPresenter observes.
 */
package com.calvolin.mm.ui.home.notification

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.vo.NotifyLabelVo

class NotificationLabelModel : BaseModel() {

    val mNotifyLabelData = MutableLiveData<PageVo<NotifyLabelVo>>()

    fun notifyLabels(page: Int, size: Int) {
        retrofit.create(API.INEWS::class.java)
                .notifyLabel(page, size)
                .compose(transformer())
                .subscribe(object : BaseObserver<ObjectRes<PageVo<NotifyLabelVo>>>() {
                    override fun success(data: ObjectRes<PageVo<NotifyLabelVo>>) {
                        // postValue may be called off the main thread; observers receive the value
                        // later on the main thread.
                        mNotifyLabelData.postValue(data.data)
                    }
                })
    }
}
